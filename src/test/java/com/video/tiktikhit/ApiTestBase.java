package com.video.tiktikhit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.video.tiktikhit.fragments.CategoryTabsFragment;
import com.video.tiktikhit.ui.Activities.CategoryActivity;
import com.video.tiktikhit.ui.Activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

// MockWebServer as the app's API: each path answers what the test put in answers, else 404;
// requests holds the path and query of each call.
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestBase {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server.
     */
    protected final MockWebServer server = new MockWebServer();
    /**
     * Keyed by path without query, so one answer serves every page of a path; the dispatcher reads
     * it from the server's own threads.
     */
    protected final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    protected final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath keeps the query, so tests can match on "page=1&".
                requests.add(request.getPath());
                // An unanswered path fails with 404; for example, a missing /category/header
                // answer leaves the category screen without a header row.
                return answers.getOrDefault(request.getRequestUrl().encodedPath(), new MockResponse().setResponseCode(404));
            }
        });
        server.start();
        // Each start takes a new port, and ApiClient rebuilds its Retrofit whenever this address
        // differs from the last one.
        System.setProperty("api.url", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        // Cleared before shutdown, so later calls fall back to BASE_URL instead of a dead server.
        System.clearProperty("api.url");
        server.shutdown();
    }

    protected void answer(String path, String json) {
        // MockResponse defaults to status 200.
        answers.put(path, new MockResponse().setBody(json));
    }

    // a JSON list of count videos titled "<prefix> 0" and on
    protected static String videos(String prefix, int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            json.append(i == 0 ? "" : ",").append("{\"title\":\"").append(prefix).append(' ').append(i).append("\",\"kind\":\"video\"}");
        }
        return json.append(']').toString();
    }

    // selects the home tabs' page at position and returns it
    protected static Fragment homePage(MainActivity activity, int position) {
        CategoryTabsFragment tabs = (CategoryTabsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Selecting the page makes the pager show it; getItem then returns the adapter's own
        // instance.
        tabs.viewPager.setCurrentItem(position);
        return ((FragmentPagerAdapter) tabs.viewPager.getAdapter()).getItem(position);
    }

    // the category screen as CategoriesAdapter opens it, with the from extra when it is not null
    protected static CategoryActivity openCategory(String from) {
        // Category id 7 is what the list and header calls send as category.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra("id", 7).putExtra("title", "Dance").putExtra("image", "dance.jpg").putExtra("from", from);
        return Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
    }

    protected static List<Integer> viewTypes(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        // Read from the adapter, not from child views, so rows that are not laid out still count.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }

    // the next pages of list from path: one that the server refuses, one whose connection drops, then thirty videos;
    // for each, scrolls back a little and on to the end, where the load-more row shows until that call ends
    protected void loadMoreAfterFailedPages(RecyclerView list, View loadMoreLayout, String path) throws InterruptedException {
        // A 500 arrives as an unsuccessful response, while a dropped connection arrives as a
        // failure; both paths must hide the load-more row and allow another try.
        MockResponse[] pages = {new MockResponse().setResponseCode(500),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START), new MockResponse().setBody(videos("Video", 30))};
        for (MockResponse page : pages) {
            answers.put(path, page);
            // Scrolling back first makes the next scroll a real move to the end; at the bottom
            // already, scrollBy would move nothing and trigger no load.
            list.scrollBy(0, -100);
            list.scrollBy(0, 100000);
            // Checked before the looper runs, so the row must show at once when the load starts.
            assertEquals(View.VISIBLE, loadMoreLayout.getVisibility());
            waitFor(() -> loadMoreLayout.getVisibility() == View.GONE);
        }
    }

    // runs the main looper until done holds, as the answers arrive from other threads
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Running the main looper delivers the Retrofit callbacks that ApiClient posts there.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if done never held within the limit.
        assertTrue(done.getAsBoolean());
    }
}
