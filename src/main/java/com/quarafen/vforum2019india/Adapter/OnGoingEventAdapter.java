package com.quarafen.vforum2019india.Adapter;

import android.app.Activity;

import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

/**
 * List of upcoming events on the event selection screens (the screens keep it in a field named
 * upcomingAdapter). Rows are built like EventAdapter's and show the start date.
 */
public class OnGoingEventAdapter extends EventAdapter {

    public OnGoingEventAdapter(Activity activity, List<EventsDB> eventsDBS, List<Boolean> flags) {
        super(activity, eventsDBS, flags);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.upcoming_event_item;
    }

    @Override
    protected String getDateText(EventsDB eventsDB) {
        // Start date only; an event without a start date gets an empty date line.
        return formatDate(eventsDB.start_event_date);
    }
}
