package com.quarafen.vforum2019india.Adapter;

import android.app.Activity;

import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

/**
 * List of past events on the event selection screens. Rows are built like EventAdapter's and show
 * the end date.
 */
public class PastEventAdapter extends EventAdapter {

    public PastEventAdapter(Activity activity, List<EventsDB> eventsDBS, List<Boolean> flags) {
        super(activity, eventsDBS, flags);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.past_event_item;
    }

    @Override
    protected String getDateText(EventsDB eventsDB) {
        // End date only; an event without an end date gets an empty date line.
        return formatDate(eventsDB.end_event_date);
    }
}
