/*
 * Covers the activity feed's WebView and the likes on conversation posts. page() waits until the
 * WebView has been asked for the expected URL, then fetches that URL itself so the page body can
 * be checked. The feed test pulls an agenda link out of the fetched HTML and hands it to the
 * WebView client, as a tap would, to reach the session details. Both likes tests start from
 * rowOfPost1501, which opens the conversations, waits for the post in the adapter and scrolls its
 * row into view. row() recomputes the position on each call.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.ConversationsDB;
import com.quarafen.vforum2019india.DataBase.LikeDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The activity feed's pages and links, and who liked a conversation post. */
@RunWith(RobolectricTestRunner.class)
public class FeedAndLikesTest extends SignedIn {

    /** The page the WebView was last asked for, once it has been asked for the one wanted. */
    private String page(WebView web, String wanted) throws Exception {
        // equals makes the wait exact, so an earlier load of a different page does not end it.
        host.await(() -> wanted.equals(shadowOf(web).getLastLoadedUrl()));
        try (InputStream in = new URL(wanted).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void feedPageLoadsAndItsLinkOpensTheSession() throws Exception {
        host.open(home, "activity_feeds");
        host.await(() -> shown() instanceof FeedActivityFragment && shown().getView() != null);
        WebView web = (WebView) shown().getView().findViewById(R.id.webView);
        // The double slash is part of the expected URL, since the whole string is compared.
        String social = page(web, "http://127.0.0.1:8089/feed//events/101/social_feeds");
        assertTrue(social, social.contains("Day 1 of #VForum2019 Mumbai is live from BKC!"));

        // myfeed switches the same WebView to the activity feed for the event.
        shown().getView().findViewById(R.id.myfeed).performClick();
        String feed = page(web, "http://127.0.0.1:8089/feed//activity_feeds?event_id=101");
        // Group 1 is the href, group 2 the agenda id after resource_id=, group 3 the link text; an
        // href ending "resource_type=Agenda&resource_id=12" gives group 2 "12".
        Matcher link = Pattern.compile("<a href=\"([^\"]*resource_type=Agenda&resource_id=(\\d+))\">([^<]*)</a>").matcher(feed);
        assertTrue(feed, link.find());
        // The href is relative to the server root, so the host is prefixed before it goes to the
        // client.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8089" + link.group(1));

        // The details screen must show the link's text and must get the link's agenda id as its
        // "Id" argument.
        host.await(() -> shown() instanceof AgendaDetailsFragmentNew && host.visibleText().contains(link.group(3)));
        assertEquals(link.group(2), shown().getArguments().getString("Id"));
    }

    @Test
    public void likersOfAPostAreListed() throws Exception {
        // The comments button opens the post's comment screen, and likethis there opens the list
        // of likers.
        rowOfPost1501().findViewById(R.id.comments).performClick();

        host.await(() -> shown() instanceof BCCMCommentFragment && shown().getView() != null);
        shown().getView().findViewById(R.id.likethis).performClick();
        host.await(() -> shown() instanceof ConversationLikesFragment
                && ((ListView) shown().getView().findViewById(R.id.listView)).getChildCount() == 2);
        assertTrue(host.visibleText().toString(), host.visibleText().containsAll(Arrays.asList("Rahul Mehta", "Arjun Iyer")));
    }

    @Test
    public void unlikingTakesBackTheUsersOwnLike() throws Exception {
        View like = rowOfPost1501().findViewById(R.id.imageView4);
        // The first tap likes the post and the second takes the like back.
        like.performClick();
        like.performClick();

        String me = new SessionManager(host.app).getUserId();
        // No undeleted like by this user may remain for post 1501.
        assertTrue(LikeDB.find(LikeDB.class, "like_id=? AND user_id=? AND deleted=?", "1501", me, "false").isEmpty());
        // No other user's like on the post may be marked deleted.
        assertTrue("the other users' likes stay", LikeDB.find(LikeDB.class, "like_id=? AND user_id<>? AND deleted=?", "1501", me, "true").isEmpty());
    }

    /** Opens the conversations and scrolls to post 1501: its row. */
    private View rowOfPost1501() throws Exception {
        host.open(home, "conversations");
        host.await(() -> shown() instanceof BCCMConversationFragment && row("1501") >= 0);
        ListView posts = (ListView) shown().getView().findViewById(R.id.listView);
        // setSelection only scrolls, and the child view exists once laid out, so the next line
        // waits for it.
        posts.setSelection(row("1501"));
        // getChildAt counts visible children only, hence the offset by the first visible position.
        host.await(() -> posts.getChildAt(row("1501") - posts.getFirstVisiblePosition()) != null);
        return posts.getChildAt(row("1501") - posts.getFirstVisiblePosition());
    }

    /** The position of the conversation with that server id in the shown list, or -1. */
    private int row(String conversationId) {
        ListView posts = (ListView) shown().getView().findViewById(R.id.listView);
        for (int i = 0; i < posts.getCount(); i++) {
            Object item = posts.getItemAtPosition(i);
            // Items that are not ConversationsDB are skipped, and the first match wins.
            if (item instanceof ConversationsDB && conversationId.equals(((ConversationsDB) item).ConvId)) return i;
        }
        return -1;
    }
}
