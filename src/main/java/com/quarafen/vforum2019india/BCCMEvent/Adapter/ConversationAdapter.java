/*
 * Binds each ConversationsDB record in a list to a row of conversation_action_item and handles the
 * row's buttons. getView fills the post author, text, image and counts, and a header with a
 * comment preview when the record carries an action. Whether first and last names are shown is
 * controlled by the "true" flags on the ManageInviteeDB passed in. Likes are applied locally by
 * performAction: it updates the in-memory record, the ConversationsDB row and LikeDB rows, then
 * calls notifyDataSetChanged. Comments and profile taps replace R.id.fragmentLayout through the
 * activity's fragment manager, and sharing is passed to the owning BCCMConversationFragment.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.vforum2019india.BCCMEvent.BCCMCommentFragment;
import com.quarafen.vforum2019india.BCCMEvent.BCCMConversationFragment;
import com.quarafen.vforum2019india.BCCMEvent.BCCMEventActivity;
import com.quarafen.vforum2019india.BCCMEvent.ConversationImageActivity;
import com.quarafen.vforum2019india.BCCMEvent.MyNetworksDetailsFragment;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.ConversationsDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.LikeDB;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * A BaseAdapter over a caller-owned list. Clicks change the records in that list directly, so the
 * caller sees each like and unlike without reloading.
 */
public class ConversationAdapter extends BaseAdapter {
    /**
     * Kept for the profile-navigation log lines in gotoInviteeDetail; the code there logs under
     * this value with a 2 appended.
     */
    String TAG = "ConversationAdapter";

    /**
     * It must be a BCCMEventActivity: the comment and profile handlers cast it to set gotoBack,
     * and it supplies the fragment manager and runOnUiThread.
     */
    Activity context;
    /**
     * Row positions index this list directly. getCount, getItem and every click handler read from
     * it, so the caller must not resize it without notifying the adapter.
     */
    List<ConversationsDB> convDataList;
    /**
     * Its first_name and last_name are strings, not booleans. Each is compared case-insensitively
     * with "true" to decide which parts of every displayed name appear.
     */
    ManageInviteeDB manageInvitee;
    /**
     * event_id scopes the "Before Interaction" EventsDB lookup and the "invitees" EventIconsDB
     * lookup. userId is stored but not read here, because performAction takes the user from the
     * session.
     */
    String userId, event_id;
    /**
     * Shown while performAction updates like state and hidden before that method leaves either
     * branch.
     */
    ProgressBarCircle progress;
    /**
     * isLeaderBoard adds a points toast on each like, and isSharing shows or hides the share
     * button in every row.
     */
    boolean isLeaderBoard, isSharing;
    /**
     * The holder of the row currently being bound. getView reassigns it on every call, so it is
     * meaningful only within that call.
     */
    OptionGridViewHolder viewHolder;
    /**
     * Receives the share requests and shows the pop-up that blocks likes before interaction is
     * allowed.
     */
    BCCMConversationFragment fragment;
    ThemesDB theme;
    InternetConnectionDetector icd;

    /**
     * Only stores its arguments and builds the connectivity and session helpers, so no database or
     * network work happens until a row is bound or clicked.
     */
    public ConversationAdapter(Activity context, List<ConversationsDB> convDataList, ManageInviteeDB manageInvitee, String userId, ProgressBarCircle progress
            , BCCMConversationFragment fragment, ThemesDB theme, String event_id, boolean isLeaderBoard, boolean isSharing) {
        this.context = context;
        this.convDataList = convDataList;
        this.manageInvitee = manageInvitee;
        this.userId = userId;
        this.progress = progress;
        this.event_id = event_id;
        this.fragment = fragment;
        this.isLeaderBoard = isLeaderBoard;
        this.isSharing = isSharing;
        this.theme = theme;

        // Queried only when share is tapped, to pick between sharing and the offline warning
        // dialog.
        icd = new InternetConnectionDetector(this.context);
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        // One row per record; an empty list gives an empty view.
        return convDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return convDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position is used as the id, so ids are not stable once the list is reordered.
        return position;
    }

    /**
     * Inflates once per new row and attaches the click handlers only then. Every call re-tags the
     * clickable views with the current position, then redraws every part of the row from the
     * record at that position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Handlers are attached only to fresh views. A recycled view keeps its handlers, so they
        // must read the row from view tags at click time rather than capture a position.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A null parent means the item's root layout params are not resolved against the list.
            convertView = inflater.inflate(R.layout.conversation_action_item,
                    null);
            // Looks up every child view once so later binds of this recycled view skip
            // findViewById.
            viewHolder = new OptionGridViewHolder(convertView);

            // Like is gated by login state. With an empty authentication token or key, and a
            // "Before Interaction" event configured for this event, the fragment's pop-up is shown
            // instead of liking. In every other case performAction toggles the like.
            viewHolder.like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This query repeats the one below and only feeds the log lines.
                    List<EventsDB> bi_event = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?","Before Interaction", event_id);
                    Log.e("In QNA::","Not Logged In");
                    Log.e("In QNA::","Size of Before Interaction" + bi_event.size());

                    // The user counts as logged out if either value is empty. Both getters must
                    // return non-null, since isEmpty is called on them directly.
                    if(sessionManager.getAuthenticationToken().isEmpty() || sessionManager.getKEY().isEmpty() ) {

                        List<EventsDB> beforeInteractionEvent = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?","Before Interaction", event_id);
                        Log.e("In QNA::","Not Logged In");
                        Log.e("In QNA::","Size of Before Interaction" + beforeInteractionEvent.size());

                        // Example: logged out with one matching EventsDB row gives a size of 1, so
                        // the pop-up is shown and nothing is liked. With 0 matching rows the like
                        // goes through even while logged out.
                        if( beforeInteractionEvent.size()>0 ){
                            fragment.showPopUp(context,"Adapter"); } else { performAction(v); }

                    } else { performAction(v); }

                }
            });


            // Share needs connectivity. When online the record is passed to the fragment; when
            // offline a warning dialog shows the no-internet text instead.
            viewHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position tag is rewritten on every bind, so this resolves to the record
                    // the recycled row now shows.
                    int pos = (Integer) v.getTag();
                    final ConversationsDB convData = convDataList.get(pos);

                    if (icd.isConnectingToInternet()) {
                        fragment.shareData(convData);
                    } else {
                        // The confirm button only dismisses the dialog; no retry is attempted.
                        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(context.getResources().getString(R.string.no_internet_connection))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .setContentText(context.getResources().getString(R.string.internet_message))
                                .show();
                    }
                }
            });

            // Opens the comment screen for the tapped post by replacing the fragment container and
            // adding the change to the back stack.
            viewHolder.comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();

                    Fragment toFragment = new BCCMCommentFragment();
                    Bundle bundle = new Bundle();
                    // "id" is the server-side ConvId, while "main_id" is the local row id as a
                    // string. The like count and liked flag are passed too, so the comment screen
                    // starts from the same like state.
                    bundle.putString("id", convDataList.get(pos).ConvId.toString());
                    bundle.putString("main_id", "" + convDataList.get(pos).id);
                    bundle.putString("likecount", convDataList.get(pos).likeCount);
                    bundle.putBoolean("liked", convDataList.get(pos).liked);
                    bundle.putString("from", "Conversation");
                    toFragment.setArguments(bundle);

                    ((BCCMEventActivity) context).gotoBack = false;
                    // gotoBack is set to false on the activity just before the transaction; it is
                    // shown only as a cast and assignment, so the cast fails if the context is
                    // another Activity.
                    FragmentTransaction transaction = context.getFragmentManager()
                            .beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,
                            R.animator.exit_anim);
                    // Tagged "BCCMComments" so back navigation returns to this list.
                    transaction.replace(R.id.fragmentLayout, toFragment).addToBackStack("BCCMComments")
                            .commit();

                }
            });

            // The action header's picture and name resolve to actioner_id, the person who liked,
            // commented or shared. The post's own picture and name resolve to the author's userId.
            viewHolder.profile_pic_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    ConversationsDB data = convDataList.get(pos);
                    String userId = data.actioner_id;
                    gotoInviteeDetail(data, userId);
                }
            });

            // The post author's picture opens the author's profile.
            viewHolder.profile_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    ConversationsDB data = convDataList.get(pos);
                    String userId = data.userId;
                    gotoInviteeDetail(data, userId);
                }
            });
            // The comment preview's picture belongs to the commenter, so actioner_id is used as in
            // the header.
            viewHolder.profile_pic_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    ConversationsDB data = convDataList.get(pos);
                    String userId = data.actioner_id;
                    gotoInviteeDetail(data, userId);
                }
            });

            viewHolder.username_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    ConversationsDB data = convDataList.get(pos);
                    String userId = data.actioner_id;
                    gotoInviteeDetail(data, userId);
                }
            });

            // The post author's name, which matches the profile_pic handler.
            viewHolder.username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    ConversationsDB data = convDataList.get(pos);
                    String userId = data.userId;
                    gotoInviteeDetail(data, userId);
                }
            });

            viewHolder.username_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    ConversationsDB data = convDataList.get(pos);
                    String userId = data.actioner_id;
                    gotoInviteeDetail(data, userId);
                }
            });

            // The untagged holder is the only tag read when a view is recycled. The keyed tags
            // below keep individual views under their ids.
            convertView.setTag(viewHolder);
            convertView.setTag(R.id.imageView4, viewHolder.like);
            convertView.setTag(R.id.comments, viewHolder.comments);
            convertView.setTag(R.id.share, viewHolder.share);
            convertView.setTag(R.id.profile_pic_user, viewHolder.profile_pic);
            convertView.setTag(R.id.profile_pic, viewHolder.profile_pic);
            convertView.setTag(R.id.profile_pic_comment, viewHolder.profile_pic_comment);

            convertView.setTag(R.id.username_user, viewHolder.username_user);
            convertView.setTag(R.id.username, viewHolder.username);
            convertView.setTag(R.id.username_comment, viewHolder.username_comment);

        } else {
            // Reuses the holder stored when this view was first inflated.
            viewHolder = (OptionGridViewHolder) convertView.getTag();
        }

        // These tags are what the handlers read, so they must be refreshed on every bind before
        // any click can reach a recycled row.
        viewHolder.like.setTag(position);
        viewHolder.comments.setTag(position);
        viewHolder.share.setTag(position);
        viewHolder.profile_pic_user.setTag(position);
        viewHolder.profile_pic.setTag(position);
        viewHolder.profile_pic_comment.setTag(position);


        viewHolder.username_user.setTag(position);
        viewHolder.username.setTag(position);
        viewHolder.username_comment.setTag(position);


        // Final so the image click handler below can capture this record; that handler is replaced
        // on every bind.
        final ConversationsDB data = convDataList.get(position);

        // A null or empty actions value means a plain post, so the header, bottom bar and comment
        // preview are all hidden.
        if (data.actions != null && !data.actions.isEmpty() ) {

            viewHolder.user_lay.setVisibility(View.VISIBLE);
            viewHolder.bottomLay.setVisibility(View.VISIBLE);

            // A String switch matches exactly and is case-sensitive: "Like", "Comment" and
            // lowercase "share".
            switch (data.actions) {
                case "Like":
                    // Example: first_name "TRUE" and last_name "false" match only the second test,
                    // so the header reads the bolded first name followed by "liked this.". With
                    // neither flag set, only the verb phrase is shown.
                    if (manageInvitee.first_name.equalsIgnoreCase("true") && manageInvitee.last_name.equalsIgnoreCase("true")) {
                        viewHolder.username_user.setText(Html.fromHtml("<B>" + data.first_name_user+" "+data.last_name_user + "</B> liked this."));
                        viewHolder.username_user.setVisibility(View.VISIBLE);
                    } else if (manageInvitee.first_name.equalsIgnoreCase("true")) {
                        viewHolder.username_user.setText(Html.fromHtml("<B>" + data.first_name_user+ "</B> liked this."));
                        viewHolder.username_user.setVisibility(View.VISIBLE);
                    } else if (manageInvitee.last_name.equalsIgnoreCase("true")) {
                        viewHolder.username_user.setText(Html.fromHtml("<B>" + data.last_name_user + "</B> liked this."));
                        viewHolder.username_user.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.username_user.setText("liked this.");

                    }
                    // A like shows the actor's picture and time in the header and hides the
                    // comment preview.
                    viewHolder.profile_pic_user.setVisibility(View.VISIBLE);
                    viewHolder.txt_time_user.setVisibility(View.VISIBLE);
                    viewHolder.userPicView.setVisibility(View.VISIBLE);
                    viewHolder.comment_lay.setVisibility(View.GONE);

                    break;
                case "Comment":


                    // The same name rule as for likes, with the verb changed to "commented on
                    // this.".
                    if (manageInvitee.first_name.equalsIgnoreCase("true") && manageInvitee.last_name.equalsIgnoreCase("true")) {
                        viewHolder.username_user.setText(Html.fromHtml("<B>" + data.first_name_user+" "+ data.last_name_user+ "</B> commented on this."));
                        viewHolder.username_user.setVisibility(View.VISIBLE);
                    } else if (manageInvitee.first_name.equalsIgnoreCase("true")) {
                        viewHolder.username_user.setText(Html.fromHtml("<B>" + data.first_name_user+ "</B> commented on this."));
                        viewHolder.username_user.setVisibility(View.VISIBLE);
                    } else if (manageInvitee.last_name.equalsIgnoreCase("true")) {
                        viewHolder.username_user.setText(Html.fromHtml("<B>" + data.last_name_user+ "</B> commented on this."));
                        viewHolder.username_user.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.username_user.setText("commented on this.");

                    }
                    // The name above the comment text follows the same flags. The HTML bold wraps
                    // only the name.
                    if (manageInvitee.first_name.equalsIgnoreCase("true") && manageInvitee.last_name.equalsIgnoreCase("true")) {
                        viewHolder.username_comment.setText(Html.fromHtml("<B>" + data.first_name_user + " " + data.last_name_user+""));
                        viewHolder.username_comment.setVisibility(View.VISIBLE);
                    } else if (manageInvitee.first_name.equalsIgnoreCase("true")) {
                        viewHolder.username_comment.setText(Html.fromHtml("<B>" + data.first_name_user+""));
                        viewHolder.username_comment.setVisibility(View.VISIBLE);
                    } else if (manageInvitee.last_name.equalsIgnoreCase("true")) {
                        viewHolder.username_comment.setText(Html.fromHtml("<B>" + data.last_name_user+"" ));
                        viewHolder.username_comment.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.username_comment.setText("");

                    }

                    // A comment shows the preview block and hides the header's own picture and
                    // time; the picture moves into the preview.
                    viewHolder.comment_lay.setVisibility(View.VISIBLE);
                    viewHolder.userPicView.setVisibility(View.GONE);

                    viewHolder.profile_pic_user.setVisibility(View.GONE);
                    viewHolder.txt_time_user.setVisibility(View.GONE);
                    // The commenter's picture goes into the preview slot. The header slot still
                    // receives it after the switch, while staying hidden.
                    setPic(data.profile_pic_url_user, viewHolder.profile_pic_comment);

                    Log.e("URL PROFILE--", "" + data.profile_pic_url_user);


                    // The preview shows the record's updated time and last_comment, not the post's
                    // creation time or description.
                    viewHolder.txt_time_comment.setText(data.formatted_updated);
                    viewHolder.description_comment.setText(data.last_comment);
                    break;
                // Shares are laid out like likes: header picture and time shown, comment preview
                // hidden.
                case "share":
                    if (manageInvitee.first_name.equalsIgnoreCase("true") && manageInvitee.last_name.equalsIgnoreCase("true")) {
                        viewHolder.username_user.setText(Html.fromHtml("<B>" + data.first_name_user +" "+ data.last_name_user + "</B> shared this."));
                        viewHolder.username_user.setVisibility(View.VISIBLE);
                    } else if (manageInvitee.first_name.equalsIgnoreCase("true")) {
                        viewHolder.username_user.setText(Html.fromHtml("<B>" + data.first_name_user + "</B> shared this."));
                        viewHolder.username_user.setVisibility(View.VISIBLE);
                    } else if (manageInvitee.last_name.equalsIgnoreCase("true")) {
                        viewHolder.username_user.setText(Html.fromHtml("<B>" + data.last_name_user + "</B> shared this."));
                        viewHolder.username_user.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.username_user.setText("shared this.");

                    }
                    viewHolder.profile_pic_user.setVisibility(View.VISIBLE);
                    viewHolder.txt_time_user.setVisibility(View.VISIBLE);

                    viewHolder.comment_lay.setVisibility(View.GONE);
                    viewHolder.userPicView.setVisibility(View.VISIBLE);
                    break;
            }

            // Runs for every action type, so the header picture is current even when the Comment
            // case hides it.
            setPic(data.profile_pic_url_user, viewHolder.profile_pic_user);

            Log.e("URL PROFILE--", "" + data.profile_pic_url_user);

            // The header time is the updated time, set for all three action types.
            viewHolder.txt_time_user.setText(data.formatted_updated);
        } else {
            // All three action areas are hidden so a recycled row that last showed an action does
            // not keep it.
            viewHolder.user_lay.setVisibility(View.GONE);
            viewHolder.bottomLay.setVisibility(View.GONE);
            viewHolder.comment_lay.setVisibility(View.GONE);

        }

        // The author's picture is refreshed on every bind so a recycled row never shows the
        // previous author.
        setPic(data.profile_pic_url, viewHolder.profile_pic);

        Log.e("URL--", "" + data.profile_pic_url);

        // image_url must not be null here, since equals is called on it. Empty values and values
        // containing "missing.png" both hide the image area.
        if (!data.image_url.equals("")) {
            if (data.image_url.contains("missing.png")) {
                viewHolder.imageLay.setVisibility(View.GONE);
            } else {
                viewHolder.imageLay.setVisibility(View.VISIBLE);
                // Loaded asynchronously by Picasso into the recycled ImageView.
                Picasso.with(context)
                        .load(data.image_url)
                        .into(viewHolder.image);
                Log.e("URL--", "" + data.image_url);
            }
        } else {
            viewHolder.imageLay.setVisibility(View.GONE);
        }


        // liked / not-liked icon by drawable resource id
        if(data.liked){
            CommonData.initUiv(context).displayImage("drawable://2131230910", viewHolder.like, CommonData.noPlaceholder() );
        } else {
            CommonData.initUiv(context).displayImage("drawable://2131230931", viewHolder.like, CommonData.noPlaceholder() );
        }

        // Set on every bind because recycled rows may have been drawn under either setting.
        if (isSharing) {
            viewHolder.share.setVisibility(View.VISIBLE);
        } else {
            viewHolder.share.setVisibility(View.GONE);
        }

        // The post line uses the creation time, unlike the action header's updated time.
        viewHolder.txt_time.setText(data.formatted_created);
        // Example: with both flags "true" the name reads firstname, a space and lastname. The
        // space is a char, but it is concatenated after a String, so the result is text, not a
        // number.
        if (manageInvitee.first_name.equalsIgnoreCase("true") && manageInvitee.last_name.equalsIgnoreCase("true")) {
            viewHolder.username.setText(data.firstname + ' ' + data.lastname);
            viewHolder.username.setVisibility(View.VISIBLE);
        } else if (manageInvitee.first_name.equalsIgnoreCase("true")) {
            viewHolder.username.setVisibility(View.VISIBLE);
            viewHolder.username.setText(data.firstname);
        } else if (manageInvitee.last_name.equalsIgnoreCase("true")) {
            viewHolder.username.setVisibility(View.VISIBLE);
            viewHolder.username.setText(data.lastname);
        } else {
            viewHolder.username.setText("");

        }

        // likeCount must be null or a decimal integer string, since parseInt runs before the
        // literal "0" test. Example: "3" shows 3, while "0" or null shows an empty label rather
        // than zero.
        if (data.likeCount != null && Integer.parseInt(data.likeCount) != 0  && !data.likeCount.equalsIgnoreCase("0")) {
            viewHolder.like_count.setText(""+data.likeCount);
        } else {
            viewHolder.like_count.setText("");
        }

        // share_count uses the same rule: null or zero leaves the label blank.
        if (data.share_count != null && Integer.parseInt(data.share_count) != 0 && !data.share_count.equalsIgnoreCase("0")) {
            viewHolder.share_count.setText(""+data.share_count);
        } else {
            viewHolder.share_count.setText("");
        }

        // A comment count stored as the text "null" is screened out before parseInt, which would
        // otherwise reject it.
        if (data.comment_count != null && !data.comment_count.equalsIgnoreCase("null") && Integer.parseInt(data.comment_count) != 0 ) {
            viewHolder.comment_count.setText(""+data.comment_count);
        } else {
            viewHolder.comment_count.setText("");
        }



        // The post body is taken from the record's decription field.
        viewHolder.description.setText(data.decription);

        // Opens the full-size image for this record, passing its URL and the type "url" to
        // ConversationImageActivity.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, ConversationImageActivity.class);
                in.putExtra("imageUrl",data.image_url);
                in.putExtra("type","url");
                context.startActivity(in);
            }
        });

        return convertView;
    }

    /**
     * Opens a member profile only when the event's "invitees" menu entry is active in both status
     * and menu visibility. With no such entry, or either value anything else, the tap does nothing
     * and shows no message.
     */
    private void gotoInviteeDetail(ConversationsDB data, String userId) {

        // Only the first matching row is used. Fields default to empty strings, so zero rows fail
        // the active checks below.
        List<EventIconsDB> icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? ", ""+event_id, "invitees");
        Log.e("iconsSize", " size " + icons.size());
        String statusVisibility = "", menuVisibility = "", description = "";
        if (icons.size() > 0) {
            statusVisibility = icons.get(0).status;
            menuVisibility = icons.get(0).menuVisibilty;
            description = icons.get(0).description;
            Log.e("iconsSize", "status visibility " + statusVisibility);
            Log.e("iconsSize", "menu visibility " + menuVisibility);
            Log.e("iconsSize", "description " + description);
        }

        // Compared case-insensitively, so "Active" also passes.
        if (statusVisibility.equalsIgnoreCase("active") && menuVisibility.equalsIgnoreCase("active")) {
            // A null or empty id, for example a record without an actioner, shows a short toast
            // instead of opening an empty profile.
            if (userId != null && !userId.isEmpty()) {

                Fragment toFragment = new MyNetworksDetailsFragment();
                Bundle bundle = new Bundle();
                // scanQR is "False" and title is empty, which marks the profile as opened from the
                // list rather than a scan.
                bundle.putString("userId", "" + userId);
                bundle.putString("scanQR", "False");
                bundle.putString("title", "" );
                Log.e(TAG + 2, "" + userId);
                Log.e(TAG + 2, "" + data.user_name);
                ((BCCMEventActivity) context).gotoBack = false;
                toFragment.setArguments(bundle);

                // Replaces the container and pushes "BCCMNetworkDetail" so back returns to the
                // conversation list.
                context.getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.enter_anim,
                                R.animator.exit_anim)
                        .replace(R.id.fragmentLayout, toFragment).addToBackStack("BCCMNetworkDetail")
                        .commit();

            } else {
                Toast.makeText(context, "Not available.", Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * The same active and active test as gotoInviteeDetail, done in one query. Exact SQL matching
     * replaces the case-insensitive comparison, and any matching row gives true.
     */
    private boolean checkMenuVisibility() {
        List<EventIconsDB> icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=? AND status=?", ""+event_id, "invitees", "active", "active");
        Log.e("iconsSize", " size " + icons.size());
        if (icons.size() > 0) {
            return true;
        }

        return false;
    }

    // falls back to the default profile drawable when no usable url is given
    private void setPic(String url, ImageView img) {
        // Both a missing URL and one naming "missing.png" fall back to the same fixed resource
        // URI; otherwise the URL string is parsed as is.
        if (url != null && !url.equals("")) {
            if (url.contains("missing.png")) {
                img.setImageURI(Uri.parse("res:/2131231067"));
            } else {
                img.setImageURI(Uri.parse(url));
            }
        } else {
            img.setImageURI(Uri.parse("res:/2131231067"));
        }
    }

    /**
     * Toggles the like on the record behind the tapped icon. It updates the in-memory record, its
     * ConversationsDB row and LikeDB, swaps the icon at once, then rebinds the list.
     */
    private void performAction(final View v) {
        // v must be the like icon carrying an Integer position tag, set on every bind in getView.
        int pos = (Integer) v.getTag();
        final ConversationsDB data = convDataList.get(pos);

        // A null count starts at 0. Any non-null value must parse as an integer.
        int likeCount = data.likeCount == null ? 0 : Integer.parseInt(data.likeCount);
        // Shown and then hidden in the same call, since all the work below runs on the calling
        // thread.
        progress.setVisibility(View.VISIBLE);
        if (data.liked) {
            Log.e("Like Id:: ", "Found " + data.likeId);
            // Unliking marks the matching LikeDB row as deleted rather than removing it. The like
            // id is matched against ConvId among this user's rows not yet deleted, newest first. If
            // no row matches, only the counter and the flag change.
            List<LikeDB> list = LikeDB.find(LikeDB.class, "like_id=? AND user_id=? AND deleted=?", new String[]{data.ConvId, sessionManager.getUserId(), "false"}, null, "id DESC", null);
            System.out.println("@LIST ----------- "+list);
            if (list != null && list.size() > 0) {
                LikeDB likeData = LikeDB.findById(LikeDB.class, list.get(0).id);
                likeData.deleted = "true";
                likeData.save();
            }
            // Example: likeCount "5" becomes 4 and is stored back as "4" on both the record and
            // its row. This runs whether or not a LikeDB row was found.
            likeCount--;
            data.likeCount = "" + likeCount;
            data.liked = false;
            // The in-memory record and the stored row are updated separately; if the row no longer
            // exists, only the list changes.
            ConversationsDB convData = ConversationsDB.findById(ConversationsDB.class, data.id);
            if (convData != null) {
                convData.likeCount = "" + likeCount;
                convData.liked = false;
                convData.save();
            }
            ((ImageView) v).setImageResource(R.drawable.like_icon);
            // The icon is swapped directly so it updates before notifyDataSetChanged rebinds from
            // data.liked.
            Toast.makeText(context, "You unliked this.", Toast.LENGTH_SHORT).show();
            progress.setVisibility(View.GONE);
        } else {
            // Example: likeCount "4" becomes "5" and liked becomes true, both before anything is
            // saved.
            likeCount++;
            data.likeCount = "" + likeCount;
            data.liked = true;
            // Fetched before the new LikeDB row is saved; the row is updated only after the like
            // id is known.
            ConversationsDB convData = ConversationsDB.findById(ConversationsDB.class, data.id);
            ((ImageView) v).setImageResource(R.drawable.favourite_red);
            Toast.makeText(context, "You liked this.", Toast.LENGTH_SHORT).show();
            // The points toast appears only when the adapter was built with isLeaderBoard set.
            if (isLeaderBoard) {
                Toast.makeText(context, "You earned 2 points", Toast.LENGTH_SHORT).show();
            }
            Log.e("Size of Like:","Before -- "+LikeDB.count(LikeDB.class,null,null));
            // The new row is built from ConvId, the type "Conversation", the session user id and
            // the strings "Pending" and "false".
            LikeDB upData = new LikeDB(data.ConvId, "Conversation", sessionManager.getUserId(), "Pending", "false");
            upData.save();
            Log.e("Like:","Saved");
            Log.e("Size of Like:","After -- "+LikeDB.count(LikeDB.class,null,null));
            // This relies on the row just saved being found by ConvId. When several rows share
            // that id, the newest comes first, so get(0) is the row just saved.
            List<LikeDB> list = LikeDB.find(LikeDB.class, "like_id=?", new String[]{data.ConvId}, null, "id DESC", null);
            // The like id is copied to both the record and its row only when the row exists;
            // otherwise data.likeId is left as it was.
            if (convData != null) {
                data.likeId = list.get(0).id;
                convData.likeId = list.get(0).id;
                convData.likeCount = "" + likeCount;
                convData.liked = true;
                convData.save();
            }

            progress.setVisibility(View.GONE);
        }
        // notifyDataSetChanged is posted to the UI thread so every visible row rebinds from the
        // updated records. Any exception is printed and does not stop the alarm reset below.
        try {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resets the app's alarm after every toggle. Failures are printed and not rethrown, so the
        // like change already made stays in place.
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built in the constructor. Its token and key decide whether likes need the pop-up, and its
     * user id scopes the LikeDB rows.
     */
    SessionManager sessionManager;
    private String prodilePicUrl = "";
    /**
     * Holds the child views of one inflated row. It is stored as the row's tag so recycled rows
     * skip the lookups.
     */
    class OptionGridViewHolder {
        ImageView comments, like, share;
        TextView username, username_comment, description, description_comment, txt_time, txt_time_user, txt_time_comment, username_user, like_count, share_count, comment_count;
        SimpleDraweeView profile_pic_user, profile_pic_comment, profile_pic;
        ImageView image;
        View viewLast, bottomLay;
        RelativeLayout imageLay, post_lay, user_lay, comment_lay;
        View userView, userPicView;

        /**
         * Every id must exist in conversation_action_item; a missing one leaves its field null and
         * fails when bound.
         */
        OptionGridViewHolder(View v) {

            comments = (ImageView) v.findViewById(R.id.comments);
            share = (ImageView) v.findViewById(R.id.share);
            image = (ImageView) v.findViewById(R.id.image);
            profile_pic_user = (SimpleDraweeView) v.findViewById(R.id.profile_pic_user);
            profile_pic_comment = (SimpleDraweeView) v.findViewById(R.id.profile_pic_comment);
            profile_pic = (SimpleDraweeView) v.findViewById(R.id.profile_pic);
            imageLay = (RelativeLayout) v.findViewById(R.id.imageLay);
            user_lay = (RelativeLayout) v.findViewById(R.id.user_lay);
            post_lay = (RelativeLayout) v.findViewById(R.id.post_lay);
            comment_lay = (RelativeLayout) v.findViewById(R.id.comment_lay);

            username = (TextView) v.findViewById(R.id.username);
            description = (TextView) v.findViewById(R.id.description);
            // The like count label comes from R.id.likeid, while the like icon below comes from
            // R.id.imageView4.
            like_count = (TextView) v.findViewById(R.id.likeid);
            txt_time_user = (TextView) v.findViewById(R.id.txt_time_user);
            username_user = (TextView) v.findViewById(R.id.username_user);
            description_comment = (TextView) v.findViewById(R.id.description_comment);
            username_comment = (TextView) v.findViewById(R.id.username_comment);
            txt_time_comment = (TextView) v.findViewById(R.id.txt_time_comment);
            txt_time = (TextView) v.findViewById(R.id.txt_time);
            share_count = (TextView) v.findViewById(R.id.share_count);
            // The comment count label comes from R.id.commentid, not from an id named after the
            // field.
            comment_count = (TextView) v.findViewById(R.id.commentid);
            // The like icon is an ImageView; performAction swaps its drawable directly.
            like = (ImageView) v.findViewById(R.id.imageView4);
            viewLast = v.findViewById(R.id.viewLast);
            bottomLay = v.findViewById(R.id.bottomLay);
            // userView and viewLast are looked up but not changed anywhere in this adapter, while
            // userPicView is shown or hidden per action type.
            userView = v.findViewById(R.id.userView);
            userPicView = v.findViewById(R.id.userPicView);
        }

    }

}
