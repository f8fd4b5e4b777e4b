package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.ConversationImageActivity;
import com.quarafen.vforum2019india.BCCMEvent.Model.ChatUser;
import com.quarafen.vforum2019india.R;

import java.util.List;

/**
 * List adapter for chat partners: one row per ChatUser with full name, an unread-count badge and a
 * profile picture that opens full-size on tap.
 */
public class FragmentChatsAdapter1 extends BaseAdapter {

    private Context context = null;
    private List<ChatUser> chatUserList = null;
    private ViewHolder viewHolder = null;
    private String color=null;

    public FragmentChatsAdapter1(Context context, List<ChatUser> chatUserList, String color) {
        this.context = context;
        this.chatUserList = chatUserList;
        this.color=color;
    }

    @Override
    public int getCount() {
        return chatUserList.size();
    }

    @Override
    public Object getItem(int position) {
        return chatUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled; the click listener is attached once at inflation and reads the row
        // position from the picture's tag, so the tag must be refreshed on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_chats, null);
            viewHolder = new ViewHolder(convertView);
            viewHolder.rivUserPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the position set on the last bind, so a recycled view always
                    // opens the user it currently shows.
                    int poss = (int) view.getTag();
                    Log.e("profile_pic", ""+chatUserList.get(poss).profile_picture);
                    String type="url";
                    String url=chatUserList.get(poss).profile_picture;
                    String url2 = chatUserList.get(poss).profile_picture;
                    // Any picture path containing "missing" is sent as type "uri" with an empty
                    // URL rather than as a remote URL.
                    if((url2 != null) && (url2.contains("missing")))
                    {
                        type="uri";
                        url="";
                    }
                    Intent intent = new Intent(context, ConversationImageActivity.class);
                    intent.putExtra("imageUrl",url);
                    intent.putExtra("type",type);
                    context.startActivity(intent);
                }
            });
            convertView.setTag(viewHolder);
            convertView.setTag(R.id.rivUserPic, viewHolder.rivUserPic);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.rivUserPic.setTag(position);
        // The badge is hidden first because a recycled row may still show the count of a previous
        // user; it is shown again only for a nonzero count.
        viewHolder.tvCount.setVisibility(View.GONE);
        String userName = chatUserList.get(position).getFirstName() + " " + chatUserList.get(position).getLastName();
        viewHolder.tvName.setText(userName);
        // Color.parseColor throws IllegalArgumentException if color is null or not a valid color
        // string, so the constructor argument must be valid.
        viewHolder.tvName.setTextColor(Color.parseColor(color));
        if (chatUserList.get(position).getUnreadChatCount() != 0) {
            viewHolder.tvCount.setVisibility(View.VISIBLE);
            viewHolder.tvCount.setText(String.valueOf(chatUserList.get(position).getUnreadChatCount()));
        }
        String profilePicUrl = chatUserList.get(position).profile_picture;
        // Null or the exact placeholder path falls back to the bundled default image; a different
        // "missing" path would still be loaded as a URL here.
        if ((profilePicUrl!=null)&&(!profilePicUrl.equals("/profile_pics/original/missing.png"))) {
            viewHolder.rivUserPic.setImageURI(Uri.parse(profilePicUrl));
        }else {
            viewHolder.rivUserPic.setImageURI(Uri.parse("res:/" + R .drawable.default_profile_img));
        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout rlMain = null;
        SimpleDraweeView rivUserPic = null;
        TextView tvName = null;
        TextView tvCount = null;

        ViewHolder(View view) {
            rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);
            rivUserPic = (SimpleDraweeView) view.findViewById(R.id.rivUserPic);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvCount = (TextView) view.findViewById(R.id.tvCount);
        }
    }
}
