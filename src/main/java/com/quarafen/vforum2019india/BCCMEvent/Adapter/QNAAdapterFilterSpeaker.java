/*
 * Lists QNASpeaker entries as single text rows showing each speaker's name from getSpeaker_name.
 * It uses the adapter_qna_speaker row layout and keeps the holder in the view tag, so findViewById
 * runs only for newly inflated rows.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.Model.QNASpeaker;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class QNAAdapterFilterSpeaker extends BaseAdapter {
    private Context context;
    private ViewHolder viewHolder;
    private List<QNASpeaker> qnaSpeakerList;

    public QNAAdapterFilterSpeaker(Context ctx, List<QNASpeaker> qnaSpeakerList) {
        context = ctx;
        this.qnaSpeakerList = qnaSpeakerList;
    }

    @Override
    public int getCount() {
        return qnaSpeakerList.size();
    }

    @Override
    public Object getItem(int position) {
        return qnaSpeakerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so the id does not tell rows apart; the position or getItem
        // identifies the entry.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Recycled rows skip inflation and take back the holder stored in their tag.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.adapter_qna_speaker, null);

            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        QNASpeaker qnaSpeaker = qnaSpeakerList.get(position);
        // Only the speaker name text is bound per row.
        viewHolder.speakerName.setText(qnaSpeaker.getSpeaker_name());

        return v;
    }

    class ViewHolder {
        TextView speakerName;
        RelativeLayout rlQnaSpeaker;

        ViewHolder(View view) {
            rlQnaSpeaker = (RelativeLayout) view.findViewById(R.id.rlQnaSpeaker);
            speakerName = (TextView) view.findViewById(R.id.speakerName);
        }
    }
}
