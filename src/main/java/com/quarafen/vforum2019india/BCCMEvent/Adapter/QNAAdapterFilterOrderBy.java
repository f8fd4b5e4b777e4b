/*
 * Lists QNAOrderBy options as single text rows showing the value from getOrder_by. It inflates the
 * same adapter_qna_speaker layout as the speaker filter list and reuses recycled rows through a
 * ViewHolder stored in the view tag.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.Model.QNAOrderBy;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class QNAAdapterFilterOrderBy extends BaseAdapter {
    private Context context;
    private ViewHolder viewHolder;
    private List<QNAOrderBy> qnaOrderByList;

    public QNAAdapterFilterOrderBy(Context ctx, List<QNAOrderBy> qnaOrderByList) {
        context = ctx;
        this.qnaOrderByList = qnaOrderByList;
    }

    @Override
    public int getCount() {
        return qnaOrderByList.size();
    }

    @Override
    public Object getItem(int position) {
        return qnaOrderByList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so the id does not tell rows apart; the position or getItem
        // identifies the entry.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A new row is inflated and tagged only when no recycled view is passed in.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.adapter_qna_speaker, null);

            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        // Only the label text is bound per row, taken from the entry at this position.
        QNAOrderBy qnaOrderBy = qnaOrderByList.get(position);
        viewHolder.speakerName.setText(qnaOrderBy.getOrder_by());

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
