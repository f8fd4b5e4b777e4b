/*
 * Binds a flat list of AgendaAdapterItem rows, each either a track header (isTitleAgenda, backed
 * by a SessionItem) or a single session (emptyAgenda, an AgendasDB). Header rows toggle expansion
 * and show a nested MyListView driven by BCCMAgendaAdapter. That nested adapter receives this
 * adapter, the listener, the event id and the flags. Session rows show time, title, speaker,
 * location, a map button and an add or remove button. The My Agenda session ids are loaded once
 * into myAgendaIds; that set picks the add or remove icon and is updated by toggleAddToMyAgenda
 * before the list redraws and, on removal, the listener reloads.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarafen.vforum2019india.BCCMEvent.AgendaDetailsFragmentNew;
import com.quarafen.vforum2019india.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.vforum2019india.BCCMEvent.Model.AgendaAdapterItem;
import com.quarafen.vforum2019india.BCCMEvent.Model.SessionItem;
import com.quarafen.vforum2019india.BCCMEvent.VPAgendaFragment;
import com.quarafen.vforum2019india.CommonUse.MyListView;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.MyAgendaListener;
import com.quarafen.vforum2019india.R;

import java.util.List;
import java.util.TreeSet;

public class AgendaListAdapter extends BaseAdapter {
    Activity context;
    List<AgendaAdapterItem> agendaList;
    String color;
    OptionGridViewHolder viewHolder;
    VPAgendaFragment vpAgendaFragment;
    boolean is_expanded;
    String event_id;
    SessionManager sessionManager;
    String Title;
    /**
     * Compared with "yes", ignoring case, to decide whether session rows show the add button.
     */
    private String showAgenda;
    private MyAgendaListener listener;
    /**
     * True when this list shows only My Agenda sessions; it decides the argument passed to
     * listener.reload after a removal.
     */
    private boolean isMyAgenda;
    private boolean isMyAgendaFlg;
    /**
     * Session ids in the user's My Agenda for this event; after the constructor it is never null,
     * so add, remove and contains need no null check.
     */
    private TreeSet<String> myAgendaIds;

    public AgendaListAdapter() {
    }

    public AgendaListAdapter(Activity context, List<AgendaAdapterItem> agendaList,String color,String title,String showAgenda,String event_id,
                             MyAgendaListener listener, boolean isMyAgenda) {
        this.context = context;
        this.agendaList = agendaList;
        this.color=color;
       this.Title=title;
       this.listener = listener;
       this.showAgenda = showAgenda;
       this.event_id = event_id;
       this.isMyAgenda = isMyAgenda;

        sessionManager = new SessionManager(context);
        // The set is fetched from CommonData for this event and the SessionManager user id; a null
        // or empty result is replaced by a fresh TreeSet.
        myAgendaIds = CommonData.fetchMyAgendaIds(event_id, sessionManager.getUserId());
        if (myAgendaIds == null || myAgendaIds.isEmpty()) {
            myAgendaIds = new TreeSet<>();
        }
    }

    public int getCount() {
        return agendaList.size();
    }

    public Object getItem(int position) {
        return agendaList.get(position);
    }

    public long getItemId(int pos) {
        return pos;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only new rows are inflated and get listeners; recycled rows read their holder back from
        // the default tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.agenda_list_item,null);
            viewHolder = new OptionGridViewHolder(convertView);

            viewHolder.rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tag is the position last set by getView, so a recycled row toggles the
                    // item it currently shows.
                    int pos=(int)v.getTag();
                    // titleAgenda is read for whichever row was tapped, so this path relies on the
                    // tap coming from a header row.
                    final SessionItem agenda=agendaList.get(pos).titleAgenda;
                    if (agenda.is_expanded==false) {
                        Log.e("Status:: ", "false");
                        agenda.is_expanded = true;
                        // notifyDataSetChanged rebinds the rows, and getView shows or hides the
                        // nested list from the flag.
                        notifyDataSetChanged();
                    } else {
                        Log.e("Status:: ", "true");
                        agenda.is_expanded = false;
                        notifyDataSetChanged();
                    }
                }
            });
            viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The nested list's tag is the outer row index, and position indexes that
                    // header's agendas; outer 4 with inner 1 opens the second session under the
                    // fifth row.
                    int pos=(int)parent.getTag();
                    SessionItem agenda=agendaList.get(pos).titleAgenda;
                    List<AgendasDB> agendaList=agenda.agendas;
                    AgendasDB agendasDB=agendaList.get(position);
                    // get(0) has an element here, since a click at any position means the session
                    // list is non-empty.
                    System.out.println("STATUS RATING 2 --------- "+agendaList.get(0).rating_status);
                    Bundle bundle = new Bundle();
                    bundle.putString("Id",""+agendasDB.agendaId);
                    bundle.putString("ratingStatus",agendasDB.rating_status);
                    bundle.putString("title",Title);
                    AgendaDetailsFragmentNew fragment = new AgendaDetailsFragmentNew();
                    fragment.setArguments(bundle);
                    // Same detail navigation as the plain track adapter, with custom enter and
                    // exit animators on the transaction.
                    context.getFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations
                                    (R.animator.enter_anim,
                                            R.animator.exit_anim)
                            .replace(R.id.fragmentLayout,fragment)
                            .addToBackStack("BECDetailAgenda")
                            .commit();
                }
            });

            viewHolder.img_addAgenda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the row's current position from the tag set during the last bind.
                    int pos = (int) v.getTag();
                    AgendasDB agendasDB = agendaList.get(pos).emptyAgenda;
                    AgendaAdapterItem item = agendaList.get(pos);

                    // The toggle runs only when both the authentication token and the key from
                    // SessionManager are non-empty; otherwise the tap does nothing.
                    if(!(sessionManager.getAuthenticationToken().isEmpty() || sessionManager.getKEY().isEmpty())){
                        toggleAddToMyAgenda(item, v, agendasDB, position);
                    }

                }
            });

            viewHolder.img_showMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos=(int)v.getTag();
                    // Passes the event id and the session's waylocation to CommonData to show
                    // directions.
                    CommonData.getDirectionsForAgenda(context, event_id,agendaList.get(pos).emptyAgenda.waylocation);
                }
            });

            // The default tag carries the holder for the recycled path; the keyed tags store
            // single child views.
            convertView.setTag(viewHolder);
            convertView.setTag(R.id.img_downarrow, viewHolder.img_downarrow);
            convertView.setTag(R.id.txt_sponsorsname, viewHolder.sponsorsname);
            convertView.setTag(R.id.rel, viewHolder.rel);
            convertView.setTag(R.id.listView, viewHolder.listView);
            convertView.setTag(R.id.header2, viewHolder.header2);
            convertView.setTag(R.id.linNew, viewHolder.linNew);
            convertView.setTag(R.id.img_addAgenda, viewHolder.img_addAgenda);
            convertView.setTag(R.id.img_showMap, viewHolder.img_addAgenda);
            convertView.setTag(R.id.location, viewHolder.location);

        } else {
            viewHolder = (OptionGridViewHolder) convertView.getTag();
        }

        // Positions are rewritten on every bind so the listeners set at inflation read the current
        // row's index.
        viewHolder.img_downarrow.setTag(position);
        viewHolder.sponsorsname.setTag(position);
        viewHolder.rel.setTag(position);
        viewHolder.listView.setTag(position);
        viewHolder.header2.setTag(position);
        viewHolder.linNew.setTag(position);
        viewHolder.img_addAgenda.setTag(position);
        viewHolder.img_showMap.setTag(position);
        viewHolder.location.setTag(position);


        final AgendaAdapterItem item = agendaList.get(position);

        // Each inflated view holds both the session layout and the header layout, and this branch
        // shows the session one and hides the header one.
        if(!item.isTitleAgenda){

            viewHolder.agenda_lay.setVisibility(View.VISIBLE);
            viewHolder.title_agenda_lay.setVisibility(View.GONE);
            AgendasDB agenda = item.emptyAgenda;

            viewHolder.time.setText(agenda.formatedTime);
            // This typeface is read from assets each time a session row is bound.
            Typeface rageularFace = Typeface.createFromAsset(context.getAssets(),
                    "font/Helvetica.otf");
            viewHolder.header1.setTypeface(rageularFace);
            viewHolder.header2.setTypeface(rageularFace);
            viewHolder.time.setTypeface(rageularFace);

            viewHolder.header1.setText(agenda.title);
            String speaker_name = agenda.speaker_name;
            Log.e("Speaker--",""+agenda.speaker_name);
            // The speaker line is hidden when the name is null or empty, so no blank line takes
            // space.
            if (speaker_name==null || speaker_name.isEmpty()) {
                viewHolder.header2.setVisibility(View.GONE);
            } else {
                viewHolder.header2.setText(speaker_name);
                viewHolder.header2.setVisibility(View.VISIBLE);
            }

            if(agenda.location==null || agenda.location.isEmpty()) {
                viewHolder.location.setVisibility(View.GONE);
            } else {
                viewHolder.location.setVisibility(View.VISIBLE);
                // The location is wrapped in parentheses, so "Hall A" shows as "(Hall A)".
                viewHolder.location.setText("(" + agenda.location + ")");
            }
            // Only the exact string "no" hides the map button; any other value, including "No",
            // shows it.
            if (agenda.wayfinder.equals("no")) {
                viewHolder.img_showMap.setVisibility(View.GONE);
            } else {
                viewHolder.img_showMap.setVisibility(View.VISIBLE);
            }
            if(showAgenda.equalsIgnoreCase("yes")){
                viewHolder.img_addAgenda.setVisibility(View.VISIBLE);
            }else {
                viewHolder.img_addAgenda.setVisibility(View.GONE);
            }
            Log.e("Agenda favorite--",""+item.isFav);
            try {
                // The icon follows membership in myAgendaIds rather than item.isFav; the try keeps
                // a failing lookup from stopping the bind.
                if (myAgendaIds != null && !myAgendaIds.isEmpty() && myAgendaIds.contains(item.emptyAgenda.agendaId)) {
                    viewHolder.img_addAgenda.setImageResource(R.drawable.agenda_remove);
                } else {
                    viewHolder.img_addAgenda.setImageResource(R.drawable.agenda_add);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        } else {

       // Header branch: the track name and divider use the adapter color, and expansion comes from
       // the SessionItem's flag.
       SessionItem agenda = agendaList.get(position).titleAgenda;
            viewHolder.agenda_lay.setVisibility(View.GONE);
            viewHolder.title_agenda_lay.setVisibility(View.VISIBLE);

            Typeface rageularFace = Typeface.createFromAsset(context.getAssets(),
                    "font/Helvetica.otf");
            viewHolder.sponsorsname.setTypeface(rageularFace);
            viewHolder.sponsorsname.setText(agenda.trackName);
            viewHolder.sponsorsname.setTextColor(Color.parseColor(color));
            viewHolder.view.setBackgroundColor(Color.parseColor(color));
            if (agenda.is_expanded) {
                viewHolder.listView.setVisibility(View.VISIBLE);
                // The arrow is loaded by drawable URI through the CommonData image loader, one URI
                // for expanded and another for collapsed.
                CommonData.initUiv(context).displayImage("drawable://2131230898", viewHolder.img_downarrow, CommonData.noPlaceholder());
                Log.e("MyAgenda", "Expanded  " + agenda.agendas.size());
            } else {
                CommonData.initUiv(context).displayImage("drawable://2131230996", viewHolder.img_downarrow, CommonData.noPlaceholder());
                viewHolder.listView.setVisibility(View.GONE);
                Log.e("MyAgenda", "Collapsed  " + agenda.agendas.size());
            }

            // The divider is hidden only on the last row; with 5 rows, position 4 hides it.
            if (position < agendaList.size()- 1)
                viewHolder.view.setVisibility(View.VISIBLE);
            else
                viewHolder.view.setVisibility(View.GONE);

            // A new nested adapter is built on every bind of a header row and is given this
            // adapter, the listener, the event id and isMyAgenda.
            final BCCMAgendaAdapter adapter=new BCCMAgendaAdapter(context,agenda.agendas,color,this,showAgenda,
                    listener, event_id, isMyAgenda);
            viewHolder.listView.setAdapter(adapter);

        }
        // Colors are applied after either branch, so both row types use the same color string; a
        // string Color.parseColor cannot read throws here.
        viewHolder.time.setTextColor(Color.parseColor(color));
        viewHolder.header1.setTextColor(Color.parseColor(color));
        viewHolder.header2.setTextColor(Color.parseColor(color));
        viewHolder.location.setTextColor(Color.parseColor(color));


        viewHolder.view1.setBackgroundColor(Color.parseColor(color));



        return convertView;
    }
    /**
     * The boolean from CommonData.MyAgendaOperation picks the branch: true is handled as an add
     * and false as a removal. myAgendaIds is updated to match, so the icon flips when
     * notifyDataSetChanged rebinds the rows.
     */
    private void toggleAddToMyAgenda(AgendaAdapterItem iTem, View v, final AgendasDB agendasDB, final int position) {
        if (CommonData.MyAgendaOperation(context, event_id, iTem.emptyAgenda.agendaId, sessionManager.getUserId()))
        {
            Toast.makeText(context, "Session added to My Agenda", Toast.LENGTH_SHORT).show();
            try {
                AlarmManagerBroadcastReceiver.resetAlarm(context);
            } catch (Exception e){
                e.printStackTrace();
            }
            AlarmManagerBroadcastReceiver.resetAlarm(context);
            myAgendaIds.add(iTem.emptyAgenda.agendaId);
            notifyDataSetChanged();

        } else {
            Toast.makeText(context, "Session removed from My Agenda", Toast.LENGTH_SHORT).show();
            try {
                AlarmManagerBroadcastReceiver.resetAlarm(context);
            } catch (Exception e){
                e.printStackTrace();
            }
            AlarmManagerBroadcastReceiver.resetAlarm(context);
            myAgendaIds.remove(iTem.emptyAgenda.agendaId);

            // In My Agenda mode reload gets true while sessions remain and false once the set is
            // empty, so removing the only session sends false; outside that mode it always gets
            // false.
            if(isMyAgenda) {
                if (myAgendaIds.isEmpty()) {
                    listener.reload(false);
                } else {
                    listener.reload(true);
                }
            } else {
                listener.reload(false);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Saves a pending, non-deleted Agenda favorite for this user and event, then reads it back by
     * the same five values and keeps the first match as item.favDB; get(0) throws if the query
     * finds nothing. The remove icon is set on viewHolder, which is the holder of the row bound
     * last.
     */
    private void saveFavorite(AgendaAdapterItem item, View iv){
        UserFavoritesDB userFavoritesDB = new UserFavoritesDB(sessionManager.getUserId(),"Agenda"
                ,""+item.emptyAgenda.agendaId,event_id,"Pending","false");
        userFavoritesDB.save();
        item.favDB = UserFavoritesDB.find(UserFavoritesDB.class
                ,"favoritable_type=? AND favoritable_id=? AND invitee_id=? AND status=? AND deleted=?"
                ,new String[]{"Agenda",""+item.emptyAgenda.agendaId,sessionManager.getUserId(),"Pending","false"}).get(0);
        item.isFav= true;
        viewHolder.img_addAgenda.setImageResource(R.drawable.agenda_remove);
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the views of both the header and session layouts from agenda_list_item, since each row
     * contains both and getView chooses which one is visible.
     */
    class OptionGridViewHolder {
        RelativeLayout rel;
        RelativeLayout agenda_lay;
        RelativeLayout title_agenda_lay;
        TextView sponsorsname;

        View view;
        MyListView listView;
        TextView time,header1,header2,location;
        public OptionGridViewHolder(View v) {
            rel = (RelativeLayout) v.findViewById(R.id.rel);
            agenda_lay = (RelativeLayout)v.findViewById(R.id.agenda_lay);
            title_agenda_lay =(RelativeLayout)v.findViewById(R.id.title_agenda_lay);
            sponsorsname=(TextView)v.findViewById(R.id.txt_sponsorsname);
            listView=(MyListView) v.findViewById(R.id.listView);

            img_downarrow=(ImageView) v.findViewById(R.id.img_downarrow);
            view= v.findViewById(R.id.view);

            time=(TextView)v.findViewById(R.id.time);
            header1=(TextView)v.findViewById(R.id.header1);
            header2=(TextView)v.findViewById(R.id.header2);
            location=(TextView)v.findViewById(R.id.location);
            view1= v.findViewById(R.id.view1);
            linNew=(LinearLayout)v.findViewById(R.id.linNew);
            img_addAgenda=(ImageView)v.findViewById(R.id.img_addAgenda);
            img_showMap=(ImageView)v.findViewById(R.id.img_showMap);

        }

        ImageView img_downarrow;

        View view1;
        LinearLayout linNew;
        ImageView img_addAgenda;
        ImageView img_showMap;

    }

}
