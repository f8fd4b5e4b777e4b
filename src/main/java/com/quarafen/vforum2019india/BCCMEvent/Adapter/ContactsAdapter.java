/*
 * Lists contacts, each row showing introduction, name, email and mobile, all tinted with the
 * caller's color. Tapping the email opens a chooser for an ACTION_SEND intent addressed to that
 * contact. Tapping the mobile passes the number to the ContactBCCMFragment given at construction.
 * Listeners are attached once per inflated row and find their contact through the position stored
 * in each text view's tag, which getView refreshes on every bind.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.ContactBCCMFragment;
import com.quarafen.vforum2019india.DataBase.ContactsDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class ContactsAdapter extends BaseAdapter {


    Activity context;
    List<ContactsDB> contactsList;
    OptionGridViewHolder viewHolder;
    String color;
    Intent callIntent;
    ContactBCCMFragment contactBCCMFragment;
    public ContactsAdapter(Activity context, List<ContactsDB> contactsList,String color,ContactBCCMFragment contactBCCMFragment) {
        this.context = context;
        this.contactsList = contactsList;
        this.color=color;
        this.contactBCCMFragment=contactBCCMFragment;
    }

    @Override
    public int getCount() {
        return contactsList.size();
    }

    @Override
    public Object getItem(int position) {
        return contactsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.contacts_item, null);
            viewHolder = new OptionGridViewHolder(convertView);
            // Created only for a newly inflated row; the clicked view's tag, not a captured
            // position, selects the contact, so the same listener stays correct after the row is
            // recycled for another position.
            viewHolder.email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int getPosition = (Integer) view.getTag();
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    Log.e("EmailAddress", "" + contactsList.get(getPosition).email);
                    // EXTRA_EMAIL expects a String array of recipients, here a single one; the
                    // chooser lets the user pick which app sends it.
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"" + contactsList.get(getPosition).email});
                    emailIntent.setType("text/html");
                    context.startActivity(Intent.createChooser(emailIntent, "Send email using"));
                }
            });

            viewHolder.mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int getPosition = (Integer) view.getTag();
                    // Only the number string is handed over; what happens with it is up to the
                    // fragment.
                    contactBCCMFragment.add(contactsList.get(getPosition).mobile);
                }
            });

            convertView.setTag(viewHolder);
            // Besides the holder, the row also keeps its email and mobile views under their id
            // keys; getView itself reads back only the holder.
            convertView.setTag(R.id.email, viewHolder.email);
            convertView.setTag(R.id.mobile, viewHolder.mobile);
        } else {
            viewHolder = (OptionGridViewHolder) convertView.getTag();
        }

        // Must run on every bind, before any click can happen, so listeners on a recycled row
        // report the current position rather than the one the row was inflated for.
        viewHolder.email.setTag(position);
        viewHolder.mobile.setTag(position);

        viewHolder.intro.setText(contactsList.get(position).introduction);
        viewHolder.name.setText(contactsList.get(position).name);
        viewHolder.email.setText(contactsList.get(position).email);
        viewHolder.mobile.setTextColor(Color.parseColor(color));
        // Both branches write the text, so a recycled row never keeps a previous contact's number.
        if (contactsList.get(position).mobile.equals("")){
            viewHolder.mobile.setText("");
        }
        else {
            viewHolder.mobile.setText(contactsList.get(position).mobile);

        }
        viewHolder.email.setTextColor(Color.parseColor(color));
        viewHolder.name.setTextColor(Color.parseColor(color));
        viewHolder.intro.setTextColor(Color.parseColor(color));
        viewHolder.view1.setBackgroundColor(Color.parseColor(color));
        viewHolder.view2.setBackgroundColor(Color.parseColor(color));
        return convertView;
    }

    class OptionGridViewHolder {
        TextView intro;
        TextView name;
        TextView email;
        TextView mobile;
        View view1;
        View view2;
        OptionGridViewHolder(View view){
            intro = (TextView) view.findViewById(R.id.intro);
            name = (TextView) view.findViewById(R.id.name);
            email = (TextView) view.findViewById(R.id.email);
            mobile = (TextView) view.findViewById(R.id.mobile);
            view1 = view.findViewById(R.id.view1);
            view2 = view.findViewById(R.id.view2);
        }
    }
}
