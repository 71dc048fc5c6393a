/*
 * Runs CategoryActivity against ApiTestBase's server: the header row above the first page, paging
 * on scroll, retries after failed pages, and where the up button leads.
 */
package com.video.tiktikhit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.video.tiktikhit.ui.Activities.CategoryActivity;
import com.video.tiktikhit.ui.Activities.MainActivity;

import org.junit.Test;

import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

public class CategoryScreenTest extends ApiTestBase {

    @Test
    public void showsTheHeaderRowAboveTheFirstPageAndLoadsTheNextOnScroll() throws Exception {
        // Two header items and ten videos give 11 rows: one type 10 header holding the title and
        // both items, then the ten videos.
        answer("/category/header", videos("Featured", 2));
        answer("/category/list", videos("Video", 10));
        CategoryActivity activity = openCategory(null);
        assertEquals("Dance", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        RecyclerView list = activity.findViewById(R.id.recycler_view_image_category);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(10, list.getAdapter().getItemViewType(0));
        ViewGroup header = (ViewGroup) list.getChildAt(0);
        assertEquals("Dance", ((TextView) header.getChildAt(0)).getText().toString());
        // Child 0 of the header is the title and child 1 is "Featured 0", so "Featured 1" is child
        // 2.
        assertEquals("Featured 1", ((TextView) header.getChildAt(2)).getText().toString());
        assertEquals("Video 0", ((TextView) list.getChildAt(1)).getText().toString());

        // Scrolling far past the end asks for the next page; ten more videos make 21 rows, and the
        // request with page=1 shows the first load used page 0.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("/category/list?page=1&")));
    }

    @Test
    public void loadsMoreAgainAfterAFailedPage() throws Exception {
        // The header path is not answered, so the server returns 404 and no header row is added;
        // 30 videos then 30 more after two failed loads give 60 rows, so failures add nothing and
        // don't block later loads.
        answer("/category/list", videos("Video", 30));
        CategoryActivity activity = openCategory(null);
        RecyclerView list = activity.findViewById(R.id.recycler_view_image_category);
        waitFor(() -> list.getChildCount() > 0);
        loadMoreAfterFailedPages(list, activity.findViewById(R.id.relative_layout_load_more), "/category/list");
        assertEquals(60, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedFirstPageStopsTheSpinnerAndTriesAgain() throws Exception {
        answer("/category/header", videos("Featured", 2));
        // A 500 on the first page must stop the spinner and show the error layout, not leave the
        // screen loading.
        answers.put("/category/list", new MockResponse().setResponseCode(500));
        CategoryActivity activity = openCategory(null);
        SwipeRefreshLayout spinner = activity.findViewById(R.id.swipe_refreshl_image_category);
        waitFor(() -> !spinner.isRefreshing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_layout_page_error).getVisibility());

        // A dropped connection is the second failure kind; try again must restart the spinner at
        // once.
        answers.put("/category/list", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        activity.findViewById(R.id.button_try_again).performClick();
        assertTrue(spinner.isRefreshing());
        waitFor(() -> !spinner.isRefreshing());

        answer("/category/list", videos("Video", 10));
        activity.findViewById(R.id.button_try_again).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view_image_category);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        // After two failed tries and one success there is exactly one header row, so retries don't
        // stack headers: 1 header plus 10 videos make 11 rows.
        assertEquals(1, Collections.frequency(viewTypes(list), 10));
        assertEquals(11, list.getAdapter().getItemCount());
        assertFalse(spinner.isRefreshing());
    }

    @Test
    public void upClosesTheScreenOrOpensMainActivityWithFrom() {
        // With no from extra, up only finishes the screen; with from set, it also starts
        // MainActivity.
        CategoryActivity opened = openCategory(null);
        shadowOf(opened).clickMenuItem(android.R.id.home);
        assertTrue(opened.isFinishing());
        assertEquals(null, shadowOf(opened).getNextStartedActivity());

        CategoryActivity fromElsewhere = openCategory("notification");
        shadowOf(fromElsewhere).clickMenuItem(android.R.id.home);
        assertTrue(fromElsewhere.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(fromElsewhere).getNextStartedActivity().getComponent().getClassName());
    }
}
