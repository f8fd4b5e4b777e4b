package com.quarafen.vforum2019india.Adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Grid of ongoing events on the event selection screens: the event logo (the file saved under
 * the session's image path), name, dates and city. getItem returns the EventsDB row. The flag list
 * holds one entry per event: true shows the event logo, false leaves the logo out.
 */
public class EventAdapter extends BaseAdapter {

    Activity activity;
    List<EventsDB> eventsDBS;
    List<Boolean> flags;
    LayoutInflater inflater;
    SessionManager sessionManager;

    public EventAdapter(Activity activity, List<EventsDB> eventsDBS, List<Boolean> flags) {
        this.activity = activity;
        this.eventsDBS = eventsDBS;
        this.flags = flags;
        this.sessionManager = new SessionManager(activity);
    }

    @Override
    public int getCount() {
        return eventsDBS.size();
    }

    @Override
    public Object getItem(int position) {
        return eventsDBS.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The row layout; each event list of the selection screen has its own. */
    protected int getLayoutId() {
        return R.layout.event_item;
    }

    /** The date line: ongoing events show their whole span. */
    protected String getDateText(EventsDB eventsDB) {
        String start = formatDate(eventsDB.start_event_date);
        String end = formatDate(eventsDB.end_event_date);
        // A missing start, or a start equal to the end, shows the end date alone rather than "X -
        // X".
        if (start.isEmpty() || start.equals(end)) {
            return end;
        }
        // Only a start date is known, so it is shown alone.
        if (end.isEmpty()) {
            return start;
        }
        return start + " - " + end;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // With a null parent the row root's layout params are not applied.
            convertView = inflater.inflate(getLayoutId(), null);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.event_logo);
            holder.name = (TextView) convertView.findViewById(R.id.event_name);
            holder.date = (TextView) convertView.findViewById(R.id.event_date);
            holder.city = (TextView) convertView.findViewById(R.id.event_city);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EventsDB eventsDB = eventsDBS.get(position);
        holder.name.setText(eventsDB.event_name);
        holder.date.setText(getDateText(eventsDB));
        holder.city.setText(eventsDB.cities == null ? "" : eventsDB.cities);

        // A flags list shorter than the events hides the logo for the extra rows instead of
        // throwing.
        boolean showLogo = position < flags.size() && flags.get(position);
        // Every branch sets both visibility and image, so a recycled row never keeps the previous
        // event's logo.
        if (showLogo && eventsDB.logo_url != null && !eventsDB.logo_url.isEmpty()) {
            holder.logo.setVisibility(View.VISIBLE);
            CommonData.initUiv(activity).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.logo_url), holder.logo, CommonData.noPlaceholder());
        } else if (showLogo) {
            holder.logo.setVisibility(View.VISIBLE);
            // The logo is wanted but the event has none, so the launcher icon is shown instead.
            holder.logo.setImageResource(R.mipmap.ic_launcher);
        } else {
            holder.logo.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Event dates come as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" and are shown as "dd MMM yyyy"; a value
     * in another form is shown as it is.
     */
    static String formatDate(String date) {
        if (date == null || date.isEmpty()) {
            return "";
        }
        // A new formatter on each call because SimpleDateFormat is not thread-safe. The 'Z' is a
        // quoted literal, so parsing and formatting both use the default time zone and the day in
        // the string is shown unchanged. The month name follows the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        try {
            Date parsed = formatter.parse(date);
            return new SimpleDateFormat("dd MMM yyyy").format(parsed);
        } catch (ParseException e) {
            // Any text that does not match the pattern is shown as it came.
            return date;
        }
    }

    static class ViewHolder {
        ImageView logo;
        TextView name, date, city;
    }
}
