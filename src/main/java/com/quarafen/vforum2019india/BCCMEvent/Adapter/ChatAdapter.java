/*
 * Renders a chat conversation as list rows, one Chat per row, from a list the caller owns. getView
 * recycles rows through a view holder and shows the right-hand bubble when sender_id equals
 * userId, the left-hand one otherwise. It asks decideTopMargin for spacing based on whether the
 * previous message had the same sender. A slide-up animation plays on the last row at most once
 * per adapter, and only if the adapter was built with isAdded true.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarafen.vforum2019india.APIModel.Chat;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class ChatAdapter  extends BaseAdapter {

    Context context;
    List<Chat> chatsList;
    OptionGridViewHolder viewHolder;
    String color,userId;
    /**
     * isDone starts false and flips after the first animation, so later binds of the last row,
     * such as rebinds while scrolling, do not animate again.
     */
    boolean isAdded=false,isDone=false;

    public ChatAdapter(Context context, List<Chat> chatsList, String color, String userId, boolean isAdded) {
        this.context = context;
        this.chatsList = chatsList;
        this.color = color;
        this.userId = userId;
        this.isAdded = isAdded;
        this.isDone = false;
    }

    @Override
    public int getCount() {
        return chatsList.size();
    }

    @Override
    public Object getItem(int position) {
        return chatsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.mailbox_chat_row, null);
            viewHolder = new OptionGridViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (OptionGridViewHolder) convertView.getTag();
        }

        Typeface face = Typeface.createFromAsset(context.getAssets(),
                "font/Helvetica.otf");

        viewHolder.myMsg.setTypeface(face);
        viewHolder.otherMsg.setTypeface(face);
        // Color.parseColor throws IllegalArgumentException unless color is a parsable string such
        // as "#336699".
        viewHolder.myMsg.setTextColor(Color.parseColor(color));
        viewHolder.otherMsg.setTextColor(Color.parseColor(color));

        final Chat item = chatsList.get(position);
        final Animation animSlideUp = AnimationUtils.loadAnimation(context,
                R.anim.slide_up);
        // Both views are set on every bind because a recycled row may last have shown the other
        // side.
        if (item.sender_id.equals(userId)) {
            viewHolder.otherMsg.setVisibility(View.GONE);
            viewHolder.myMsg.setVisibility(View.VISIBLE);
            viewHolder.myMsg.setText(item.message);

            // Row 0 gets a 5px gap. Otherwise a change of sender widens it: if row 4 is mine and
            // row 3 came from the other user, the top margin is 25; if row 3 was also mine, it is
            // 5.
            if (position>0) {
                if (chatsList.get(position-1).sender_id.equals(userId))
                    decideTopMargin(viewHolder.myMsg,5,5,"L");
                else
                    decideTopMargin(viewHolder.myMsg,25,5,"L");
            }else
                decideTopMargin(viewHolder.myMsg,5,5,"L");

            // animate only the newly added last message, once
            if (isAdded & position == (chatsList.size() - 1) & !isDone){
                viewHolder.myMsg.startAnimation(animSlideUp);
                isDone=true;
            }
        } else {
            viewHolder.myMsg.setVisibility(View.GONE);
            viewHolder.otherMsg.setVisibility(View.VISIBLE);
            viewHolder.otherMsg.setText(item.message);
            // Mirror of the own-message case: the gap is 25 when the previous message was the
            // current user's, otherwise 5.
            if (position>0) {
                if (chatsList.get(position - 1).sender_id.equals(userId))
                    decideTopMargin(viewHolder.otherMsg,25,3,"R");
                else
                    decideTopMargin(viewHolder.otherMsg,5,3,"R");
            }else
                decideTopMargin(viewHolder.otherMsg,5,3,"R");

            if (isAdded & position == (chatsList.size() - 1) & !isDone){
                viewHolder.otherMsg.startAnimation(animSlideUp);
                isDone=true;
            }
        }

        return convertView;
    }

    /**
     * Builds fresh params on each call, so no earlier margin carries over to a recycled row. "R"
     * indents the right edge by 50px and any other value indents the left edge; gravity 5 and 3
     * are Gravity.RIGHT and Gravity.LEFT, so the current user's messages sit on the right.
     */
    private void decideTopMargin(TextView view, int topMargin, int gravity, String side){
        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (side.equalsIgnoreCase("R"))
            params.setMargins(0,topMargin,50,0);
        else
            params.setMargins(50,topMargin,0,0);
        params.gravity=gravity;
        view.setLayoutParams(params);
    }

    class OptionGridViewHolder {
        TextView myMsg, otherMsg;

        OptionGridViewHolder(View view){
            myMsg = (TextView) view.findViewById(R.id.myMsg);
            otherMsg = (TextView) view.findViewById(R.id.otherMsg);
        }
    }
}
