/*
 * Fills a grid of event options, one per EventIconsDB record, with the record's page title as a
 * caption in the theme color and its icon loaded into a Fresco SimpleDraweeView. Icons are local
 * files under the session's path, and a record with an empty icon URL gets a bundled resource
 * instead.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class BCCMOptionsAdapter extends BaseAdapter {

    Context context;
    List<EventIconsDB> optionList;
    String color;
    OptionGridViewHolder viewHolder;
    SessionManager sessionManager;

    public BCCMOptionsAdapter(Context context, List<EventIconsDB> optionList, String color) {
        this.context = context;
        this.optionList = optionList;
        this.color = color;
        // The session manager supplies the base directory that every icon path is relative to.
        sessionManager=new SessionManager(this.context);
    }


    @Override
    public int getCount() {
        return optionList.size();
    }

    @Override
    public Object getItem(int i) {
        return optionList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.option_item, null);

            viewHolder = new OptionGridViewHolder(view);

            view.setTag(viewHolder);
        } else {
            viewHolder = (OptionGridViewHolder) view.getTag();
        }

        viewHolder.caption.setText(optionList.get(position).page_title);
        // The color string is parsed on every bind; an unreadable value makes Color.parseColor
        // throw.
        viewHolder.caption.setTextColor(Color.parseColor(color));

        Uri uri = null;
        // An empty main_icon_url means there is no icon file, so the drawee loads a bundled
        // resource by numeric id through a res:/ URI.
        if(optionList.get(position).main_icon_url.equals("")){
            viewHolder.logo.setImageURI(Uri.parse("res:/2131230887"));
        }else {
            uri = Uri.parse(sessionManager.getPATH()+optionList.get(position).main_icon_url);
            viewHolder.logo.setImageURI(Uri.parse("file://" + uri));
        }

        return view;
    }




    /**
     * Caches the icon and caption views so each bind avoids findViewById.
     */
    class OptionGridViewHolder {
        SimpleDraweeView logo;
        TextView caption;

        OptionGridViewHolder(View view) {
            logo = (SimpleDraweeView) view.findViewById(R.id.logo);
            caption = (TextView) view.findViewById(R.id.caption);
        }
    }
}
