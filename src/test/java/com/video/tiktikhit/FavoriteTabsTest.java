/*
 * Opens the favourites tabs through MainActivity's bottom navigation, with favourites and
 * downloads seeded as JSON in the settings. It checks the rows and view types each tab shows, the
 * empty images, and that a download whose file is missing is dropped from the list and the shorter
 * list saved back.
 */
package com.video.tiktikhit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.video.tiktikhit.fragments.DownloadsFragment;
import com.video.tiktikhit.fragments.FavoriteTabsFragment;
import com.video.tiktikhit.storage.DownloadsStorage;
import com.video.tiktikhit.storage.SettingsStore;
import com.video.tiktikhit.ui.Activities.MainActivity;
import com.video.tiktikhit.ui.adapters.TabPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

public class FavoriteTabsTest extends ApiTestBase {

    /**
     * The same shared preferences the app reads, so seeding here feeds the next opened tabs.
     */
    private final SettingsStore settings = new SettingsStore(RuntimeEnvironment.getApplication());
    /**
     * Set by page, so a test can read the tab titles afterwards.
     */
    private FavoriteTabsFragment tabs;

    // opens the favourites tabs from MainActivity's second bottom item and selects the page at position
    private View page(int position) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_favorites);
        // The fragment transaction is committed asynchronously; without idling, findFragmentById
        // would not yet return the favourites tabs.
        shadowOf(Looper.getMainLooper()).idle();
        tabs = (FavoriteTabsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        ((TabLayout) tabs.getView().findViewById(R.id.fav_list_tabs)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        // TabPagerAdapter hands back the held fragment instance, so this is the view shown on the
        // selected page.
        return ((TabPagerAdapter) tabs.viewPager.getAdapter()).getFragment(position).getView();
    }

    /**
     * Title and path go into the JSON unescaped, so they must contain no quotes or backslashes.
     */
    private static String item(String title, String path) {
        return "{\"title\":\"" + title + "\",\"kind\":\"video\",\"path\":\"" + path + "\"}";
    }

    @Test
    public void favoritesShowUnderAHeaderWithNativeRows() {
        // With Facebook ads one line apart, two favourites become a type 0 header, then each
        // favourite followed by a type 6 row: 0, 1, 6, 1, 6.
        settings.putString("FAVORITES", "[" + item("Salsa night", "") + "," + item("Prank call", "") + "]");
        settings.putString("ADMIN_NATIVE_TYPE", "FACEBOOK");
        settings.putString("ADMIN_NATIVE_LINES", "1");
        RecyclerView list = page(0).findViewById(R.id.recycle_view_home_favorite);
        assertEquals("Favorites", ((TabLayout) tabs.getView().findViewById(R.id.fav_list_tabs)).getTabAt(0).getText());
        assertEquals(List.of(0, 1, 6, 1, 6), viewTypes(list));
        // Child 0 is the header, so the first favourite is child 1.
        assertEquals("Salsa night", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void downloadsShowTheFilesThatExistAndSaveThemBack() throws Exception {
        // A real temp file makes Kept exist, while the same path plus .gone does not, so only Kept
        // should stay.
        File kept = File.createTempFile("kept", ".mp4");
        kept.deleteOnExit();
        settings.putString("DOWNLOADS", "[" + item("Kept", kept.getPath()) + "," + item("Gone", kept.getPath() + ".gone") + "]");
        RecyclerView list = page(1).findViewById(R.id.recycle_view_home_download);
        assertEquals(List.of(0, 1), viewTypes(list));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Kept", ((TextView) list.getChildAt(1)).getText().toString());
        List<?> saved = new DownloadsStorage(RuntimeEnvironment.getApplication()).getDownloads();
        // The saved list shrank from two to one, so missing files are removed from storage and not
        // only from the screen.
        assertEquals(1, saved.size());
    }

    @Test
    public void emptyListsShowTheEmptyImage() {
        // Nothing saved under FAVORITES, so the favourites page must show the empty image.
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.imageView_empty_favorite).getVisibility());
        // The only download points at a missing file, so the list empties, and the empty list, not
        // null, is saved back.
        settings.putString("DOWNLOADS", "[" + item("Gone", "/nowhere/gone.mp4") + "]");
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.imageView_empty_download).getVisibility());
        assertEquals(0, new DownloadsStorage(RuntimeEnvironment.getApplication()).getDownloads().size());
    }

    @Test
    public void downloadsShownBeforeTheirViewLoadOnceItExists() {
        settings.putString("DOWNLOADS", "[" + item("Gone", "/nowhere/gone.mp4") + "]");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment downloads = DownloadsFragment.newInstance();
        // as a pager marks its current page shown before the page is added
        downloads.setUserVisibleHint(true);
        // commitNow builds the view before returning, so the fragment, marked shown before it had
        // a view, must still load its list once the view exists.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, downloads).commitNow();
        assertEquals(View.VISIBLE, downloads.getView().findViewById(R.id.imageView_empty_download).getVisibility());
        assertEquals(0, new DownloadsStorage(RuntimeEnvironment.getApplication()).getDownloads().size());
    }
}
