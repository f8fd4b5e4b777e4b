/*
 * Lists apps given as an Object array whose elements getView casts to ResolveInfo, showing each
 * app's icon and label loaded from the package manager. Rows are recycled, but subviews are looked
 * up again on every bind.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.vforum2019india.R;

public class SocialAdapter extends BaseAdapter {

    private ImageView imageShow;
    private Activity activity;
    /**
     * Created lazily on the first getView call and then kept.
     */
    private LayoutInflater inflater;
    /**
     * Untyped array; any element that is not a ResolveInfo throws ClassCastException when its row
     * is drawn.
     */
    Object[] list;
    TextView name;

    public SocialAdapter(Activity activity, Object[] list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.length;
    }
    @Override
    public Object getItem(int position) {
        return list[position];
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.social_item, null);

        // These fields are reassigned for each row, so they only refer to the last bound row's
        // views.
        imageShow = (ImageView) convertView.findViewById(R.id.image_show);
        name = (TextView) convertView.findViewById(R.id.name);
        // loadIcon and loadLabel query the PackageManager on every bind; nothing is cached between
        // calls.
        imageShow.setImageDrawable(((ResolveInfo)list[position]).activityInfo.applicationInfo.loadIcon(activity.getPackageManager()));
        name.setText(((ResolveInfo)list[position]).activityInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString());
        return convertView;
    }
}
