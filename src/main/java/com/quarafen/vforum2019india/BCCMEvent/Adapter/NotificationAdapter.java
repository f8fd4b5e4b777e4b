/*
 * Binds NotificationData items to list rows. Each row shows the wrapped record's description and
 * preformatted push time in the caller's text color, with a translucent grey background while the
 * item is unread. Rows are recycled through a ViewHolder stored as the view's tag, so each bind
 * resets the text, colors and background.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.Model.NotificationData;
import com.quarafen.vforum2019india.DataBase.NotificationsDB;
import com.quarafen.vforum2019india.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationAdapter extends BaseAdapter {
    Context context;
    /**
     * Reassigned on every getView call, so it only refers to the holder of the row being bound at
     * that moment.
     */
    ViewHolder viewHolder;
    List<NotificationData> notificationdata;
    /**
     * Passed to Color.parseColor on each bind, so it must be a form that method accepts, such as
     * "#RRGGBB" or "#AARRGGBB"; anything else throws IllegalArgumentException when a row is drawn.
     */
    String color;

    public NotificationAdapter(Context ctx, List<NotificationData> notificationdata, String color) {
        context = ctx;
        this.notificationdata = notificationdata ;
        this.color = color;
    }
    @Override
    public int getCount() {
        // Reads the caller's list directly without copying it, so later changes to it show once
        // notifyDataSetChanged is called.
        return notificationdata.size();
    }
    @Override
    public Object getItem(int position) {
        return notificationdata.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        // A null convertView means no recycled row is available: a new row is inflated and its
        // holder saved as the tag; otherwise the saved holder is reused, avoiding repeated
        // findViewById calls.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.notification_item, null);
            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        NotificationData data = notificationdata.get(position);
        NotificationsDB db = data.db;

        viewHolder.notification.setText(db.description);

        viewHolder.notification.setTextColor(Color.parseColor(color));
        viewHolder.datetime.setTextColor(Color.parseColor(color));

        // Both branches set a background because a recycled row may still carry the grey of an
        // earlier unread item; "#80C8C8C8" has alpha 0x80 (128 of 255, about half opaque), and
        // "#00000000" is fully transparent.
        if(data.unread){
            viewHolder.main_content.setBackgroundColor(Color.parseColor("#80C8C8C8"));
        }else{
            viewHolder.main_content.setBackgroundColor(Color.parseColor("#00000000"));
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        try {

            if (db.push_datetime.trim().length()>0) {
                Date newDate = simpleDateFormat.parse(db.push_datetime);
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                String result = format.format(newDate);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The label shows the record's already formatted push time string as stored.
        viewHolder.datetime.setText(db.formatted_push_datetime);
        return v;
    }
    class ViewHolder {
        TextView datetime, notification;
        RelativeLayout main_content;

        ViewHolder(View view) {
            datetime = (TextView) view.findViewById(R.id.tv_message_time);
            notification = (TextView) view.findViewById(R.id.tv_message);
            main_content = (RelativeLayout) view.findViewById(R.id.main_content);
        }
    }
}
