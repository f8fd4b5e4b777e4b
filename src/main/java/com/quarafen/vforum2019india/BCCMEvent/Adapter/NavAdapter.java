/*
 * Builds drawer menu rows from EventIconsDB entries, each showing its page title, the theme's menu
 * font and background colours, and an icon file kept under the session's storage path. getView
 * reuses holders from recycled rows and sets every value again on each bind, so no row keeps
 * another row's colours or icon.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class NavAdapter extends BaseAdapter {
    Activity activity;
    List<EventIconsDB> list;
    ThemesDB theme;
    SessionManager sessionManager;

    /**
     * The SessionManager is created once here and supplies the storage path that icon file names
     * are joined to.
     */
    public NavAdapter(Activity act,List<EventIconsDB> icon, ThemesDB theme) {
        this.activity = act;
        this.list=icon;
        this.theme=theme;
        sessionManager=new SessionManager(activity);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.bccm_main_menu, null);
            viewHolder = new ViewHolder();
            viewHolder.imageShow= (SimpleDraweeView) convertView.findViewById(R.id.image_show);
            viewHolder.bg= (ImageView) convertView.findViewById(R.id.bg);
            viewHolder.showTv = (TextView) convertView.findViewById(R.id.text_show);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.showTv.setText(list.get(position).page_title);
        // drawer_menu_font_color is passed straight to Color.parseColor, so it must include the
        // leading '#'. A theme without one, stored as "" or "#", keeps the default colour.
        if (theme.drawer_menu_font_color != null && theme.drawer_menu_font_color.length() > 1) {
            viewHolder.showTv.setTextColor(Color.parseColor(theme.drawer_menu_font_color));
        }

        // The background colour is accepted with or without a leading '#': a stored "FFFFFF" is
        // parsed as "#FFFFFF", and trim removes surrounding spaces before parsing.
        if (theme.drawer_menu_back_color.contains("#")){
            viewHolder.bg.setBackgroundColor(Color.parseColor(theme.drawer_menu_back_color.trim()));
        } else {
            viewHolder.bg.setBackgroundColor(Color.parseColor("#"+theme.drawer_menu_back_color.trim()));
        }

        // Icon loading is posted through runOnUiThread; position and the holder are final so the
        // runnable uses the values of this bind.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse(sessionManager.getPATH() + list.get(position).menu_icon_url);
                // A non-empty menu_icon_url is loaded as a file: URI under the session path; an
                // empty one shows a fixed res: placeholder.
                if (!list.get(position).menu_icon_url.equals("")) {
                    viewHolder.imageShow.setImageURI(Uri.parse("file://" + uri));
                } else {
                    viewHolder.imageShow.setImageURI(Uri.parse("res:/2131230887"));
                }
            }
        });

        return convertView;
    }

    /**
     * Static holder caching the three child views of a menu row, filled once when the row is
     * inflated.
     */
    static class ViewHolder {
        SimpleDraweeView imageShow;
        ImageView bg;
        TextView showTv;
    }
}
