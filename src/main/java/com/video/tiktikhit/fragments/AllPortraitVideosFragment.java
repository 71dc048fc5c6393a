/*
 * Shows a two-column grid of videos fetched from the API for the saved default language, and
 * inserts native-ad placeholder rows between them when the settings enable ads and the user is not
 * subscribed. onCreateView reads the settings, calls initViews to bind views and build the grid,
 * runs loadVideos for the first fetch, and then wires pull-to-refresh. Scrolling to the end calls
 * loadMoreVideos, which appends to the list. Pull-to-refresh clears the list and resets the
 * counters before loading again. Both loaders fill the one videos list that the adapter holds and
 * share itemsSinceAd and nativeAdState, so ad spacing and the alternation of ad types carry on
 * from page to page.
 */
package com.video.tiktikhit.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.video.tiktikhit.R;
import com.video.tiktikhit.adapters.VideosAdapter;
import com.video.tiktikhit.api.ApiClient;
import com.video.tiktikhit.api.ApiService;
import com.video.tiktikhit.models.FavoriteItem;
import com.video.tiktikhit.storage.SettingsStore;

import java.util.ArrayList;
import java.util.List;

import helper.view.dialog.core.ViewDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllPortraitVideosFragment extends Fragment {

    public static AllPortraitVideosFragment newInstance() {
        return new AllPortraitVideosFragment();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returns false so menu selections are left to other handlers.
        return false;
    }

    private RelativeLayout loadMoreLayout;
    /**
     * Replaced in onCreateView by the LANGUAGE_DEFAULT setting before any request is sent.
     */
    private String language = "0";

    /**
     * Incremented after each successful non-empty load and reset to 0 by pull-to-refresh.
     */
    private Integer pageNumber = 0;
    /**
     * Filled by the scroll listener on each downward scroll and compared with firstVisible +
     * visibleCount to detect the end of the list.
     */
    private int totalItems;
    private int firstVisible;
    public int visibleCount;
    private RecyclerView recyclerView;
    private VideosAdapter videosAdapter;

    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout errorLayout;

    private List<FavoriteItem> videos = new ArrayList<>();
    private GridLayoutManager layoutManager;
    /**
     * Keeps the scroll listener from starting a second loadMoreVideos while one is running. It is
     * cleared before a load starts and set again on failure, on an unsuccessful status and on a
     * non-empty page. A successful empty page leaves it false, so paging stops until
     * pull-to-refresh resets it.
     */
    private boolean canLoadMore = true;
    private View rootView;
    private Button tryAgainButton;
    private ImageView emptyImage;
    private Boolean hasLoaded;
    private SettingsStore settings;

    /**
     * Counts the videos added since the last ad slot. When it reaches adInterval, a placeholder is
     * appended and the count returns to 0.
     */
    private Integer itemsSinceAd = 0;
    /**
     * Defaults to 8. initViews replaces it with ADMIN_NATIVE_LINES times 2 (two grid columns), so
     * a value of "3" gives 6 videos between ads.
     */
    private Integer adInterval = 8;
    private Boolean adsEnabled = false;
    /**
     * Used only for the BOTH ad type: 0 means the next placeholder gets view type 11 and 1 means
     * view type 6, and each insertion flips the value.
     */
    private Integer nativeAdState = 0;

    public void setupSwipeRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                videosAdapter.notifyDataSetChanged();


                // The adapter shares this list, so clearing it empties the grid. loadVideos hides
                // the recycler until the new data arrives.
                videos.clear();

                // The counters are reset so paging and ad spacing restart as on a first load.
                // nativeAdState is not reset, so the alternation of ad types continues where it
                // stopped.
                pageNumber = 0;
                itemsSinceAd = 0;
                canLoadMore = true;
                loadVideos();

            }
        });
    }

    public void initViews() {
        SettingsStore store = new SettingsStore(getActivity().getApplicationContext());
        String nativeAdType = store.getString("ADMIN_NATIVE_TYPE");

        // Any ad type other than "FALSE" turns ads on. parseInt throws NumberFormatException if
        // ADMIN_NATIVE_LINES is not an integer.
        if(!nativeAdType.equals("FALSE")){
            adsEnabled = true;
            adInterval=Integer.parseInt(store.getString("ADMIN_NATIVE_LINES"))*2;
        }

        // A subscription overrides the ad setting, whatever the ad type.
        if(store.getString("SUBSCRIBED").equals("TRUE")){
            adsEnabled=false;
        }


        emptyImage = rootView.findViewById(R.id.imageView_empty_category);
        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);
        tryAgainButton = rootView.findViewById(R.id.button_try_again);
        swipeRefresh = rootView.findViewById(R.id.swipe_refreshl_image_category);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        recyclerView = rootView.findViewById(R.id.recycler_view_image_category);


        layoutManager = new GridLayoutManager(getActivity(), 2);

        if (adsEnabled) {
            layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
            // every (adInterval + 1)th cell holds a native ad and spans both columns
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // Position i spans both columns when (i + 1) is a multiple of adInterval + 1.
                    // With adInterval 8, positions 8, 17 and 26 span both columns, which matches
                    // where the loaders put a placeholder after each run of 8 videos (indices 0–7,
                    // then 9–16).
                    switch ((i + 1) % (adInterval + 1)) {
                        case 0:
                            return 2;

                        default:
                            return 1;


                    }
                }
            });

        } else {
            layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        }

        ViewDialog.Builder viewDialogBuilder = new ViewDialog.Builder(getActivity());
        viewDialogBuilder.setRecyclerView(recyclerView);
        viewDialogBuilder.setLayout(R.layout.dialog_view );
        // The built dialog is bound to the recycler view with the dialog_view layout. Its return
        // value is not kept here.
        viewDialogBuilder.build();

        // The adapter keeps a reference to this list, so the loaders change it in place and then
        // call notifyDataSetChanged.
        videosAdapter = new VideosAdapter(videos, getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(videosAdapter);
        recyclerView.setLayoutManager(layoutManager);


        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries with a full first-page load, the same path used by onCreateView.
                loadVideos();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. For example, with first visible 10, 6 visible
                // and 16 items in total, 10 + 6 >= 16, so the next page is requested.
                if (dy > 0) {
                    visibleCount = layoutManager.getChildCount();
                    totalItems = layoutManager.getItemCount();
                    firstVisible = layoutManager.findFirstVisibleItemPosition();

                    if (canLoadMore) {
                        if (firstVisible + visibleCount >= totalItems) {
                            // Cleared before the call so that further scroll events do not start
                            // duplicate requests.
                            canLoadMore = false;
                            loadMoreVideos();
                        }
                    }
                }
            }

        });

    }

    public void loadMoreVideos() {
        loadMoreLayout.setVisibility(View.VISIBLE);

        ApiService service = ApiClient.getClient().create(ApiService.class);
        service.getVideos(language)
                .enqueue(new Callback<List<FavoriteItem>>() {
                    @Override
                    public void onFailure(@NonNull Call<List<FavoriteItem>> call, @NonNull Throwable t) {
                        loadMoreLayout.setVisibility(View.GONE);
                        // Paging is opened again after a failure so the next downward scroll
                        // retries.
                        canLoadMore = true;
                    }

                    @Override
                    public void onResponse(@NonNull Call<List<FavoriteItem>> call, @NonNull Response<List<FavoriteItem>> response) {
                        // Every response is passed to ApiClient.handleResponse with the activity
                        // before its status is examined.
                        ApiClient.handleResponse(getActivity(), response);

                        if (response.isSuccessful()) {
                            if (response.body().size() != 0) {
                                for (int i = 0; i < response.body().size(); i++) {
                                    FavoriteItem video = response.body().get(i);
                                    // View type 2 marks a normal video cell, as opposed to the ad
                                    // placeholder types 11 and 6.
                                    video.setViewType(2);
                                    videos.add(video);

                                    if (adsEnabled) {
                                        itemsSinceAd = itemsSinceAd + 1;

                                        if (itemsSinceAd == adInterval) {
                                            itemsSinceAd=0;
                                            // This reads the settings field set in onCreateView.
                                            // An ad type other than ADMOB, FACEBOOK or BOTH adds
                                            // no placeholder, but the counter has already been
                                            // reset to 0.
                                            if (settings.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                                                FavoriteItem item = new FavoriteItem();
                                                item.setViewType(11);
                                                videos.add(item);
                                            } else if (settings.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")) {
                                                FavoriteItem item = new FavoriteItem();
                                                item.setViewType(6);
                                                videos.add(item);
                                            } else if (settings.getString("ADMIN_NATIVE_TYPE").equals("BOTH")) {
                                                if (nativeAdState == 0) {
                                                    FavoriteItem item = new FavoriteItem();
                                                    item.setViewType(11);
                                                    videos.add(item);
                                                    nativeAdState = 1;
                                                } else if (nativeAdState == 1) {
                                                    FavoriteItem item = new FavoriteItem();
                                                    item.setViewType(6);
                                                    videos.add(item);
                                                    nativeAdState = 0;
                                                }
                                            }

                                        }
                                    }

                                }

                                videosAdapter.notifyDataSetChanged();
                                pageNumber++;
                                canLoadMore = true;
                            }
                            // The footer is hidden after any successful response. An empty page
                            // skips the canLoadMore reset above.
                            loadMoreLayout.setVisibility(View.GONE);
                        } else {
                            loadMoreLayout.setVisibility(View.GONE);
                            canLoadMore = true;
                        }
                    }
                });


    }

    public void loadVideos() {

        // The spinner stays on and the content, empty and error views stay hidden until a callback
        // decides which one to show.
        swipeRefresh.setRefreshing(true);
        emptyImage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);


        ApiService service = ApiClient.getClient().create(ApiService.class);
        service.getVideos(language)
                .enqueue(new Callback<List<FavoriteItem>>() {
                    @Override
                    public void onFailure(@NonNull Call<List<FavoriteItem>> call, @NonNull Throwable t) {
                        swipeRefresh.setRefreshing(false);
                        emptyImage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(@NonNull Call<List<FavoriteItem>> call, @NonNull Response<List<FavoriteItem>> response) {
                        // The spinner is stopped before handleResponse and the status check, so
                        // every reply ends it.
                        swipeRefresh.setRefreshing(false);
                        ApiClient.handleResponse(getActivity(), response);

                        if (response.isSuccessful()) {
                            if (response.body().size() != 0) {
                                // The list is cleared only once a non-empty reply has arrived, so
                                // an empty or failed reply leaves the previous data in place
                                // behind the hidden recycler.
                                videos.clear();

                                for (int i = 0; i < response.body().size(); i++) {
                                    FavoriteItem video = response.body().get(i);
                                    video.setViewType(2);
                                    videos.add(video);
                                    if (adsEnabled) {
                                        itemsSinceAd = itemsSinceAd + 1;

                                        if (itemsSinceAd == adInterval) {
                                            itemsSinceAd=0;
                                            if (settings.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                                                FavoriteItem item = new FavoriteItem();
                                                item.setViewType(11);
                                                videos.add(item);
                                            } else if (settings.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")) {
                                                FavoriteItem item = new FavoriteItem();
                                                item.setViewType(6);
                                                videos.add(item);
                                            } else if (settings.getString("ADMIN_NATIVE_TYPE").equals("BOTH")) {
                                                if (nativeAdState == 0) {
                                                    FavoriteItem item = new FavoriteItem();
                                                    item.setViewType(11);
                                                    videos.add(item);
                                                    nativeAdState = 1;
                                                } else if (nativeAdState == 1) {
                                                    FavoriteItem item = new FavoriteItem();
                                                    item.setViewType(6);
                                                    videos.add(item);
                                                    nativeAdState = 0;
                                                }
                                            }

                                        }
                                    }
                                }

                                videosAdapter.notifyDataSetChanged();
                                pageNumber++;
                                // Set after the first successful non-empty load.
                                hasLoaded = true;
                                emptyImage.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                // A successful empty reply shows the empty image and leaves the
                                // error layout hidden.
                                emptyImage.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }

                            errorLayout.setVisibility(View.GONE);
                        } else {
                            // An unsuccessful status is shown the same way as a network failure.
                            emptyImage.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the options menu callbacks.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @NonNull

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_all_portait_videos, container, false);
        // settings must be set before loadVideos, because the response callbacks read it when
        // placing ads. language must be set before any request is built.
        settings = new SettingsStore(getActivity().getApplicationContext());
        language=settings.getString("LANGUAGE_DEFAULT");
        // initViews must run first, since loadVideos and setupSwipeRefresh use the views and
        // adapter it creates.
        initViews();
        loadVideos();
        setupSwipeRefresh();
        return rootView;
    }
}
