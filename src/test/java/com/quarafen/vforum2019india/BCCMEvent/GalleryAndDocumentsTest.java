/*
 * Covers the gallery's path from folder grid to image grid to detail pager, and the document
 * viewers of the e-kit and my travel, for a SignedIn user. await waits for a fragment of the given
 * class to be shown with a view. tap waits for a list row that the predicate accepts, then clicks
 * it. viewerUrl returns the last URL the screen's WebView loaded. One test edits the server's
 * gallery table first, to blank the folder fields.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.quarafen.vforum2019india.BCCMEvent.Model.Ekits;
import com.quarafen.vforum2019india.BCCMEvent.Model.Image;
import com.quarafen.vforum2019india.BCCMEvent.Model.MyTravelData;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDBLatest;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Predicate;

/** The gallery's folders and detail pager, and the documents of the e-kit and of my travel. */
@RunWith(RobolectricTestRunner.class)
public class GalleryAndDocumentsTest extends SignedIn {

    private Fragment await(Class<? extends Fragment> screen) throws Exception {
        host.await(() -> screen.isInstance(shown()) && shown().getView() != null);
        return shown();
    }

    /** Waits for the screen's list of that id to hold a row the test accepts, and taps it. */
    private <T> void tap(Class<? extends Fragment> screen, int listId, Predicate<T> row) throws Exception {
        // find is re-run on each poll, so the list may fill in after the screen appears.
        host.await(() -> screen.isInstance(shown()) && shown().getView() != null && find(shown(), listId, row) >= 0);
        AdapterView<?> list = (AdapterView<?>) shown().getView().findViewById(listId);
        int position = find(shown(), listId, row);
        // Child index is the adapter position minus the first visible position; a row scrolled out
        // of view gives a null child view.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    @SuppressWarnings("unchecked")
    private static <T> int find(Fragment screen, int listId, Predicate<T> row) {
        AdapterView<?> list = (AdapterView<?>) screen.getView().findViewById(listId);
        if (list.getAdapter() == null) return -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row.test((T) list.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    private String viewerUrl(Class<? extends Fragment> screen) throws Exception {
        WebView web = (WebView) await(screen).getView().findViewById(R.id.webView1);
        // Waits until the WebView has been asked to load any URL.
        host.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void folderImageOpensInTheDetailPagerAndItsFavouriteIsKept() throws Exception {
        host.open(home, "galleries");
        // First the folder named "Day 1" in the folder grid, then image 1202 among that folder's
        // images.
        this.<Image>tap(BCCMGalleryFragment.class, R.id.gallery_grid, image -> image.folder_name.equals("Day 1"));
        this.<Image>tap(BCCMGalleryImageFragment.class, R.id.gallery_grid, image -> image.id == 1202);

        Fragment detail = await(BCCMGalleryDetailFragment.class);
        ViewPager pager = (ViewPager) detail.getView().findViewById(R.id.pager);
        host.await(() -> pager.getAdapter() != null);
        // "2/1" is the adapter count and current index: the folder's two images, with the tapped
        // one second.
        assertEquals("the folder's two images, at the tapped one", "2/1", pager.getAdapter().getCount() + "/" + pager.getCurrentItem());
        detail.getView().findViewById(R.id.favorite).performClick();

        List<UserFavoritesDBLatest> kept = liveFavourites();
        assertEquals(1, kept.size());
        // The favourite is kept locally as Pending for event 101, with the image's URL on the
        // local server.
        assertEquals("1202/101/Pending/http://127.0.0.1:8089/media/gallery_1202.png", kept.get(0).favoritableId + "/"
                + kept.get(0).eventId + "/" + kept.get(0).status + "/" + kept.get(0).image_url);
        detail.getView().findViewById(R.id.favorite).performClick();
        // liveFavourites counts only rows with deleted "false", so an undone favourite drops out.
        assertEquals("a second tap takes the favourite back", 0, liveFavourites().size());
    }

    @Test
    public void aFolderGalleryWhoseImagesHaveNoFolderShowsThem() throws Exception {
        // The server reads its store on its own thread, so the edit holds the store's lock; every
        // gallery image gets empty folder fields.
        synchronized (server.store()) {
            for (JsonObject image : server.store().table("gallery")) {
                for (String field : new String[] {"folder_id", "folder_name", "folder_sequence"}) image.addProperty(field, "");
            }
        }
        host.open(home, "galleries");
        // With no folders the first grid lists images, so image 1202 is tapped at both levels.
        this.<Image>tap(BCCMGalleryFragment.class, R.id.gallery_grid, image -> image.id == 1202);
        this.<Image>tap(BCCMGalleryImageFragment.class, R.id.gallery_grid, image -> image.id == 1202);

        ViewPager pager = (ViewPager) await(BCCMGalleryDetailFragment.class).getView().findViewById(R.id.pager);
        host.await(() -> pager.getAdapter() != null);
        // Without folders the pager holds all three of the event's images, still at the tapped
        // one.
        assertEquals("the event's three images, at the tapped one", "3/1", pager.getAdapter().getCount() + "/" + pager.getCurrentItem());
    }

    @Test
    public void leavingTheGalleryBeforeItsImagesArriveKeepsTheAppRunning() throws Exception {
        leaveWhileTheRequestIsHeld("galleries", "/images.json");
    }

    private static List<UserFavoritesDBLatest> liveFavourites() {
        // The deleted column is matched against the string "false".
        return UserFavoritesDBLatest.find(UserFavoritesDBLatest.class, "favoritable_type=? AND invitee_id=? AND deleted=?", "Image", "501", "false");
    }

    @Test
    public void ekitAndTravelDocumentsOpenInTheViewerAtTheStandInsAddress() throws Exception {
        host.open(home, "e_kits");
        this.<Ekits>tap(BCCMekitFragment.class, R.id.listView, kit -> kit.tag.equals("Event brochure"));
        // The brochure opens through a viewer URL that embeds the file's address unencoded.
        assertEquals("http://docs.google.com/gview?embedded=true&url=http://127.0.0.1:8089/files/brochure.pdf", viewerUrl(EkitWebviewDetail.class));
        assertTrue(host.visibleText().toString(), host.visibleText().contains("Event brochure"));

        // The logo returns to the event home; the wait ensures its grid is filled before the next
        // open.
        shown().getView().findViewById(R.id.logo).performClick();
        host.await(() -> {
            GridView grid = (GridView) home.findViewById(R.id.optionsGrid);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
        });
        host.open(home, "my_travels");
        this.<MyTravelData>tap(MyTravelFragment.class, R.id.listView, doc -> doc.name.equals("Hotel voucher"));
        // The travel document's address is embedded URL-encoded, unlike the e-kit's.
        assertEquals("https://docs.google.com/gview?embedded=true&url=http%3A%2F%2F127.0.0.1%3A8089%2Ffiles%2Fhotel-501.pdf",
                viewerUrl(MyTravelDetailFragment.class));
    }
}
