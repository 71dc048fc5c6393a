/*
 * Drives MainActivity's two home pages under Robolectric against the mocked API of ApiTestBase.
 * Each test first sets the answer for a path, then opens a page through page(), waits for the
 * asynchronous load to show up in the views and checks what they show. Page 0 is the video feed:
 * paging, retry after a failed page, the error layout with its try-again button, and the empty
 * image. Page 1 is the category list, whose tap must start CategoryActivity with the tapped
 * category's fields.
 */
package com.video.tiktikhit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.video.tiktikhit.ui.Activities.CategoryActivity;
import com.video.tiktikhit.ui.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

public class HomeTabsTest extends ApiTestBase {

    /**
     * One category with id 7, title "Dance" and image "dance.jpg"; these same values are checked
     * later on the list row, the started Intent's extras and the "category=7" requests.
     */
    private static final String CATEGORIES = "[{\"id\":7,\"title\":\"Dance\",\"image\":\"dance.jpg\"}]";

    /**
     * Started lazily and then kept, so every page() call within a test looks into the same
     * activity; JUnit makes a new test instance per test method, so each test starts a fresh one.
     */
    private MainActivity activity;

    // the view of the home tabs' page at position, MainActivity started first
    private View page(int position) {
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        return homePage(activity, position).getView();
    }

    @Test
    public void feedShowsVideosInTwoColumnsAndLoadsMoreAtTheEnd() throws Exception {
        answer("/videos", videos("Video", 30));
        RecyclerView feed = page(0).findViewById(R.id.recycler_view_image_category);
        // Loading is asynchronous, so the checks below would see an empty list without this wait.
        waitFor(() -> feed.getVisibility() == View.VISIBLE && feed.getChildCount() > 0);
        assertEquals(30, feed.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) feed.getLayoutManager()).getSpanCount());
        assertEquals("Video 0", ((TextView) feed.getChildAt(0)).getText().toString());

        // The scroll goes far past the end so the last row becomes visible and the next page is
        // requested; the same 30-item answer serves it, giving 30 + 30 = 60.
        feed.scrollBy(0, 100000);
        waitFor(() -> feed.getAdapter().getItemCount() == 60);
        // Once the second page is in, the load-more bar is hidden again.
        assertEquals(View.GONE, page(0).findViewById(R.id.relative_layout_load_more).getVisibility());
    }

    @Test
    public void feedLoadsMoreAgainAfterAFailedPage() throws Exception {
        answer("/videos", videos("Video", 30));
        View page = page(0);
        RecyclerView feed = page.findViewById(R.id.recycler_view_image_category);
        waitFor(() -> feed.getChildCount() > 0);
        loadMoreAfterFailedPages(feed, page.findViewById(R.id.relative_layout_load_more), "/videos");
        // The failed pages add no rows; only the one successful page after them does, so the count
        // is 30 + 30 = 60.
        assertEquals(60, feed.getAdapter().getItemCount());
    }

    @Test
    public void feedShowsTheErrorLayoutWhenTheCallFailsAndTriesAgain() throws Exception {
        // A bare 500 with no body, so the page's failure path runs instead of parsing.
        answers.put("/videos", new MockResponse().setResponseCode(500));
        View page = page(0);
        waitFor(() -> page.findViewById(R.id.linear_layout_page_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.recycler_view_image_category).getVisibility());
        // The toast carries the HTTP status code of the failed call.
        assertEquals("The server answered 500", ShadowToast.getTextOfLatestToast());

        // The answer is swapped before the click, so the retried call succeeds with 2 videos.
        answer("/videos", videos("Video", 2));
        page.findViewById(R.id.button_try_again).performClick();
        waitFor(() -> page.findViewById(R.id.recycler_view_image_category).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.linear_layout_page_error).getVisibility());
    }

    @Test
    public void feedShowsTheEmptyImageOnAnEmptyAnswer() throws Exception {
        // An empty JSON array is a successful answer, so it shows the empty image and not the
        // error layout.
        answer("/videos", "[]");
        View page = page(0);
        waitFor(() -> page.findViewById(R.id.imageView_empty_category).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.linear_layout_page_error).getVisibility());
    }

    @Test
    public void categoryTapOpensTheCategoryScreenThatCallsItsLists() throws Exception {
        answer("/categories", CATEGORIES);
        RecyclerView list = page(1).findViewById(R.id.recycler_view_categroies_fragment);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Dance", ((TextView) list.getChildAt(0)).getText().toString());

        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("id", 0));
        assertEquals("Dance", intent.getStringExtra("title"));
        assertEquals("dance.jpg", intent.getStringExtra("image"));

        // The screen is started with the very Intent from the tap, so the id extra 7 is what
        // reaches its calls.
        Robolectric.buildActivity(CategoryActivity.class, intent).setup();
        // Exactly two calls carry category=7: the header and the list, both for page 0, ordered by
        // created, with language 0.
        waitFor(() -> requests.stream().filter(r -> r.contains("category=7")).count() == 2);
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("/category/header?page=0&order=created&language=0&category=7")));
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("/category/list?page=0&order=created&language=0&category=7")));
    }

    @Test
    public void categoriesTryAgainAfterAnError() throws Exception {
        answers.put("/categories", new MockResponse().setResponseCode(500));
        View page = page(1);
        // loaded when created and again when first shown: both calls fail
        waitFor(() -> page.findViewById(R.id.linear_layout_page_error).getVisibility() == View.VISIBLE && requests.size() == 3);

        // The new answer only takes effect for calls made after it, which is why it is set before
        // the retry click.
        answer("/categories", CATEGORIES);
        page.findViewById(R.id.button_try_again).performClick();
        RecyclerView list = page.findViewById(R.id.recycler_view_categroies_fragment);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1);
        assertEquals(View.GONE, page.findViewById(R.id.linear_layout_page_error).getVisibility());
    }
}
