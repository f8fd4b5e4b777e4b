/*
 * Shows agenda sessions as rows with time, title, optional speaker and location, a map button and
 * an add/remove toggle for the user's personal agenda. The constructor loads the user's saved
 * agenda ids for the event into a TreeSet. getView reads this set to pick the toggle icon, and the
 * toggle's click handler updates it from the result of CommonData.MyAgendaOperation. Listeners
 * find their row through the position stored in the clicked view's tag. Removals are reported to a
 * MyAgendaListener, which is then asked to reload.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarafen.vforum2019india.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.MyAgendaListener;
import com.quarafen.vforum2019india.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;

public class BCCMAgendaAdapter extends BaseAdapter {

    Context context;
    OptionGridViewHolder viewHolder;
    List<AgendasDB> agendaList;
    String color;
    private SessionManager sessionManager;
    private MyAgendaListener listener;
    private String eventId;
    /**
     * Ids of sessions already in the user's personal agenda. The main constructor guarantees the
     * set is non-null, so the click handler can add and remove without a null check.
     */
    private TreeSet<String> myAgendaIds;
    /**
     * True when this list is the personal agenda itself. It changes which reload flag is sent
     * after a removal.
     */
    private boolean isMyAgenda;
    private AgendaListAdapter listAdapter;
    /**
     * getView compares this case-insensitively with "yes" to decide whether the add/remove toggle
     * is shown. It is set by the eight-argument constructor.
     */
    String showAgenda ;

    public BCCMAgendaAdapter(Context context, List<AgendasDB> studentArD, String color,
                             MyAgendaListener listener, String eventId, boolean isMyAgenda) {
        this.context = context;
        this.agendaList = studentArD;
        this.color = color;
        this.listener = listener;
        this.eventId = eventId;
        this.isMyAgenda = isMyAgenda;
        sessionManager = new SessionManager(this.context);
        // The saved ids are loaded once. A null or empty result is replaced by a fresh set, so
        // later add and remove calls always have a set to change.
        myAgendaIds = CommonData.fetchMyAgendaIds(eventId, sessionManager.getUserId());
        if (myAgendaIds == null || myAgendaIds.isEmpty())
            myAgendaIds = new TreeSet<>();
    }

    public BCCMAgendaAdapter(Context context, List<AgendasDB> studentArD, String color, AgendaListAdapter listAdapter,
                             String show_agenda, MyAgendaListener listener, String eventId, boolean isMyAgenda) {

        // Delegates the shared setup to the six-argument constructor, then stores the list adapter
        // and the show flag.
        this(context, studentArD, color, listener, eventId, isMyAgenda);
        this.listAdapter = listAdapter;
        this.showAgenda = show_agenda;
    }

    public BCCMAgendaAdapter() {
        sessionManager = new SessionManager(context);
    }


    @Override
    public int getCount() {
        return agendaList.size();
    }

    @Override
    public Object getItem(int i) {
        return agendaList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.bccm_agenda_item, null);
            viewHolder = new OptionGridViewHolder(view);
            view.setTag(viewHolder);
            // Child views are also stored as keyed tags under their own ids, separate from the
            // holder in the plain tag.
            view.setTag(R.id.header2, viewHolder.header2);
            view.setTag(R.id.img_addAgenda, viewHolder.img_addAgenda);
            view.setTag(R.id.img_showMap, viewHolder.img_addAgenda);
            view.setTag(R.id.location, viewHolder.location);

            // Listeners are attached only to newly inflated rows and stay attached after
            // recycling. The row index must therefore come from the view's tag, not from the
            // captured i.
            viewHolder.img_showMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    AgendasDB b = agendaList.get(position);
                    // Opens directions to the session's waylocation within this event.
                    CommonData.getDirectionsForAgenda(context, eventId, b.waylocation);
                }
            });

            viewHolder.img_addAgenda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position comes from the tag, since recycled views keep this listener
                    int position = (int) v.getTag();
                    // The returned boolean chooses the branch: true is handled as an add, false as
                    // a removal.
                    boolean add = CommonData.MyAgendaOperation(context, String.valueOf(agendaList.get(position).eventId),
                            agendaList.get(position).agendaId, sessionManager.getUserId());
                    if (add) {
                        Toast.makeText(context, "Session added to My Agenda", Toast.LENGTH_SHORT).show();
                        try {
                            AlarmManagerBroadcastReceiver.resetAlarm(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AlarmManagerBroadcastReceiver.resetAlarm(context);
                        // Updating the local set and calling notifyDataSetChanged redraws the row
                        // with the remove icon without reloading any data.
                        myAgendaIds.add(agendaList.get(position).agendaId);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "Session removed from My Agenda", Toast.LENGTH_SHORT).show();
                        try {
                            AlarmManagerBroadcastReceiver.resetAlarm(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AlarmManagerBroadcastReceiver.resetAlarm(context);
                        // On a removal the host first gets the position and then a reload request.
                        // In the personal agenda it passes true while sessions remain and false
                        // once the set is empty. In the full agenda it always passes false.
                        myAgendaIds.remove(agendaList.get(position).agendaId);
                        listener.removedAtPosition(position);
                        if (isMyAgenda) {
                            if (myAgendaIds.isEmpty())
                                listener.reload(false);
                            else
                                listener.reload(true);
                        } else
                            listener.reload(false);

                    }
                }
            });


        } else {
            viewHolder = (OptionGridViewHolder) view.getTag();
        }

        // Tags are rewritten on every bind so the inflation-time listeners read the position
        // currently shown. For example, a row first made for position 0 and reused for position 7
        // now reports 7.
        viewHolder.header2.setTag(i);
        viewHolder.img_addAgenda.setTag(i);
        viewHolder.img_showMap.setTag(i);
        viewHolder.location.setTag(i);

        AgendasDB pojo = agendaList.get(i);

        viewHolder.time.setText(pojo.formatedTime);
        // The font is loaded from assets again on every bind.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "font/Helvetica.otf");
        viewHolder.header1.setTypeface(face);
        viewHolder.header2.setTypeface(face);
        viewHolder.time.setTypeface(face);

        viewHolder.header1.setText(pojo.title);

        // Each optional field is set visible or gone in both branches, because a recycled row may
        // still carry the previous record's visibility.
        if (pojo.location == null || pojo.location.isEmpty()) {
            viewHolder.location.setVisibility(View.GONE);
        } else {
            viewHolder.location.setVisibility(View.VISIBLE);
            viewHolder.location.setText("(" +pojo.location + ")");
        }

        // Only the exact value "no" hides the map button, and wayfinder must not be null.
        if (pojo.wayfinder.equals("no")) {
            viewHolder.img_showMap.setVisibility(View.GONE);
        } else {
            viewHolder.img_showMap.setVisibility(View.VISIBLE);
        }

        if (pojo.speaker_name == null || pojo.speaker_name.isEmpty()) {
            viewHolder.header2.setVisibility(View.GONE);
        } else {
            viewHolder.header2.setVisibility(View.VISIBLE);
            viewHolder.header2.setText(pojo.speaker_name);
        }

        viewHolder.time.setTextColor(Color.parseColor(color));
        viewHolder.header1.setTextColor(Color.parseColor(color));
        viewHolder.header2.setTextColor(Color.parseColor(color));
        viewHolder.location.setTextColor(Color.parseColor(color));
        viewHolder.view1.setBackgroundColor(Color.parseColor(color));

        // The divider appears under every row except the last. INVISIBLE keeps its space, so the
        // last row's height matches the others.
        if (i < agendaList.size() - 1) {
            viewHolder.view1.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view1.setVisibility(View.INVISIBLE);
        }

        // Shows the toggle and sets it to the add icon. The membership check below then picks the
        // icon that is actually displayed.
        if(showAgenda.equalsIgnoreCase("yes")){
        viewHolder.img_addAgenda.setVisibility(View.VISIBLE);
       viewHolder.img_addAgenda.setImageResource(R.drawable.agenda_add);
        }else {
            viewHolder.img_addAgenda.setVisibility(View.GONE);
        }

        try {
            // A row whose agendaId is in the saved set shows the remove icon, and any other row
            // shows the add icon.
            if (myAgendaIds != null && !myAgendaIds.isEmpty() && myAgendaIds.contains(pojo.agendaId)) {
                viewHolder.img_addAgenda.setImageResource(R.drawable.agenda_remove);
            } else {
                viewHolder.img_addAgenda.setImageResource(R.drawable.agenda_add);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Parses a UTC timestamp with milliseconds and a literal Z and reformats it as h:mm a in
     * English, using the default time zone. For example, a time part of 14:05:00.000Z gives 2:05
     * PM when the default zone is UTC. Unparseable input returns an empty string.
     */
    public static String getTime(String time) {

        SimpleDateFormat simpleDateFormat;
        Date d1 = null;
        String dateAsText1 = "";
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Calendar.getInstance();
        // The pattern quotes Z as a literal, so UTC has to be set explicitly for the parse to read
        // the time as UTC.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            d1 = simpleDateFormat.parse(time);
            SimpleDateFormat sdf1 = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
            dateAsText1 = sdf1.format(d1);
        } catch (ParseException pe) {
            pe.printStackTrace();
            dateAsText1 = "";
        }
        return dateAsText1;
    }


    /**
     * Holds a row's child views, looked up once for each inflation.
     */
    class OptionGridViewHolder {

        TextView time, header1, header2, header3, location;
        LinearLayout linNew;
        View view1;
        ImageView img_addAgenda, img_showMap;

        OptionGridViewHolder(View view) {

            time = view.findViewById(R.id.time);
            header1 = (TextView) view.findViewById(R.id.header1);
            header2 = (TextView) view.findViewById(R.id.header2);
            location = view.findViewById(R.id.location);


            view1 = view.findViewById(R.id.view1);
            linNew = (LinearLayout) view.findViewById(R.id.linNew);
            img_addAgenda = view.findViewById(R.id.img_addAgenda);
            img_showMap = view.findViewById(R.id.img_showMap);
        }
    }
}
