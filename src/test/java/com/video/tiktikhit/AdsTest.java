/*
 * Checks the banner and the native ad rows against ad settings written through SettingsStore
 * before each screen opens, with the video lists served by ApiTestBase's server. By these
 * expectations type 11 rows stand for AdMob and type 6 rows for Facebook.
 */
package com.video.tiktikhit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.video.tiktikhit.storage.SettingsStore;
import com.video.tiktikhit.ui.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class AdsTest extends ApiTestBase {

    /**
     * Writes to the same shared preferences the app reads, so each put changes what the next
     * opened screen sees.
     */
    private final SettingsStore settings = new SettingsStore(RuntimeEnvironment.getApplication());

    /**
     * Each call opens a new category screen, so the banner type is read afresh; null when adView
     * holds no child.
     */
    private View banner() {
        ViewGroup adView = openCategory(null).findViewById(R.id.adView);
        return adView.getChildCount() == 0 ? null : adView.getChildAt(0);
    }

    @Test
    public void bannerFollowsTheBannerType() {
        settings.putString("ADMIN_BANNER_TYPE", "FACEBOOK");
        assertTrue(banner() instanceof com.facebook.ads.AdView);
        settings.putString("ADMIN_BANNER_TYPE", "ADMOB");
        assertTrue(banner() instanceof com.google.android.gms.ads.AdView);

        // With BOTH, consecutive screens are expected to alternate, here Facebook, AdMob, then
        // Facebook.
        settings.putString("ADMIN_BANNER_TYPE", "BOTH");
        assertTrue(banner() instanceof com.facebook.ads.AdView);
        assertTrue(banner() instanceof com.google.android.gms.ads.AdView);
        assertTrue(banner() instanceof com.facebook.ads.AdView);
    }

    @Test
    public void nativeRowsFollowEveryLinesItemsInTheCategoryAndTheFeed() throws Exception {
        // With one line between ads, the category's 4 videos are expected as 8 rows, an ad after
        // each video.
        settings.putString("ADMIN_NATIVE_LINES", "1");
        answer("/category/list", videos("Video", 4));
        answer("/videos", videos("Video", 4));

        settings.putString("ADMIN_NATIVE_TYPE", "BOTH");
        RecyclerView category = openCategory(null).findViewById(R.id.recycler_view_image_category);
        waitFor(() -> category.getAdapter().getItemCount() == 8);
        // BOTH alternates the two ad types: 11 after the first video, 6 after the second, and so
        // on.
        assertEquals(List.of(1, 11, 1, 6, 1, 11, 1, 6), viewTypes(category));

        settings.putString("ADMIN_NATIVE_TYPE", "ADMOB");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = homePage(activity, 0).getView().findViewById(R.id.recycler_view_image_category);
        waitFor(() -> feed.getVisibility() == View.VISIBLE);
        // In the feed the ad comes after every two videos, 4 videos giving 6 cells.
        assertEquals(List.of(2, 2, 11, 2, 2, 11), viewTypes(feed));
        // The ad cell at index 2 spans two columns of the feed's grid.
        assertEquals(2, ((GridLayoutManager) feed.getLayoutManager()).getSpanSizeLookup().getSpanSize(2));
    }

    @Test
    public void subscribedShowsNoBannerAndNoNativeRows() throws Exception {
        // Ad settings are all set as in the other tests, so only the subscription can explain the
        // missing ads.
        settings.putString("SUBSCRIBED", "TRUE");
        settings.putString("ADMIN_BANNER_TYPE", "ADMOB");
        settings.putString("ADMIN_NATIVE_TYPE", "ADMOB");
        settings.putString("ADMIN_NATIVE_LINES", "1");
        answer("/category/list", videos("Video", 4));
        assertEquals(null, banner());

        RecyclerView category = openCategory(null).findViewById(R.id.recycler_view_image_category);
        waitFor(() -> category.getAdapter().getItemCount() == 4);
        // The 4 videos come back as 4 plain rows, with no ad row between them.
        assertEquals(List.of(1, 1, 1, 1), viewTypes(category));
    }
}
