/*
 * Shows a list of comments, one row per CommentDB entry, with the commenter's name, the comment
 * text and its time. Whether the name shows is controlled by two switches on the ManageInviteeDB
 * passed in: its first_name and last_name fields hold strings compared case-insensitively to
 * "true". Rows are recycled through a view holder stored as the row's tag.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.vforum2019india.DataBase.CommentDB;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    ManageInviteeDB m;
    OptionGridViewHolder viewHolder;
    Context context;
    List<CommentDB> faqdataList;
    List<ManageInviteeDB> list;
    String color;
    public  CommentAdapter(Context context, List<CommentDB> faqdataList,ManageInviteeDB m,String color) {
        this.context = context;
        this.faqdataList = faqdataList;
        this.m=m;
        this.color  = color;
    }

    @Override
    public int getCount() {
        return faqdataList.size();
    }

    @Override
    public Object getItem(int i) {
        return faqdataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view==null){
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.comment_item,null);
            viewHolder = new OptionGridViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder = (OptionGridViewHolder) view.getTag();
        }
        Typeface face11 = Typeface.createFromAsset(context.getAssets(),
                "font/Helvetica.otf");
        Typeface face22= Typeface.createFromAsset(context.getAssets(),
                "font/HELVETICANEUELTPRO-BD_0.OTF");
        viewHolder.commentname.setTypeface(face22);
        // With both switches on, the row shows "First Last" joined by one space; with only one on,
        // it shows that part alone; with neither, the text is cleared but its visibility is left
        // as it was. For example, first_name "TRUE" and last_name "false" show only firstname.
        if (m.first_name.equalsIgnoreCase("true") && m.last_name.equalsIgnoreCase("true")){
            viewHolder.commentname.setVisibility(View.VISIBLE);
            viewHolder.commentname.setText(""+faqdataList.get(i).firstname+" "+faqdataList.get(i).lastname+"");
        }else if (m.first_name.equalsIgnoreCase("true"))
        {
            viewHolder.commentname.setVisibility(View.VISIBLE);
            viewHolder.commentname.setText(faqdataList.get(i).firstname);
        }
        else if (m.last_name.equalsIgnoreCase("true")){
            viewHolder.commentname.setVisibility(View.VISIBLE);
            viewHolder.commentname.setText(faqdataList.get(i).lastname);
        }
        else
        {
            viewHolder.commentname.setText("");
        }
        // An empty description blanks the text, so a recycled row never shows an earlier comment;
        // visibility is not changed in that case.
        if(!faqdataList.get(i).description .isEmpty()){
            viewHolder.datetimecomment.setVisibility(View.VISIBLE);
            viewHolder.datetimecomment.setText(faqdataList.get(i).description);
        }
        else
        {
            viewHolder.datetimecomment.setText("");
        }
        viewHolder.time.setText(faqdataList.get(i).createdtimezone);
        // color must be a string Color.parseColor accepts, such as "#336699", or the call throws
        // IllegalArgumentException; the time keeps the fixed resource color.
        viewHolder.commentname.setTextColor(Color.parseColor(color));
        viewHolder.datetimecomment.setTextColor(Color.parseColor(color));
        viewHolder.time.setTextColor(ContextCompat.getColor(context,R.color.convotime_color));
        return view;
    }

    /**
     * Holds the text views looked up once when a row is inflated, so rebinding skips findViewById.
     */
    class OptionGridViewHolder {
        TextView commentname;
        TextView datetimecomment;
        TextView question;
        TextView time;
        OptionGridViewHolder(View view){
            commentname=(TextView)view.findViewById(R.id.commentname);
            datetimecomment=(TextView)view.findViewById(R.id.datetimecomment);
            time = (TextView)view.findViewById(R.id.time);
        }
    }
}
