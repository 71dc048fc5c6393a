/*
 * Shows one category's items in a paged vertical list, with an optional header block and native-ad
 * rows mixed in, plus a banner ad. onCreate reads the category id, title and image from the intent
 * extras and builds the views. It then calls refreshCategory, which fetches header items into
 * pendingItems and always continues into loadCategoryPage for the first page. Later pages come
 * from loadMore, started by scrolling down near the end of the list. All three requests share
 * pageNumber, adCounter and nativeAdSlot, so ad rows keep their spacing across pages, and
 * swipe-to-refresh resets most of this state before starting over.
 */
package com.video.tiktikhit.ui.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.video.tiktikhit.R;
import com.video.tiktikhit.adapters.CategoryItemAdapter;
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

public class CategoryActivity extends AppCompatActivity {

    private ImageView emptyImage;
    private RelativeLayout loadMoreLayout;
    private Button retryButton;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private CategoryItemAdapter adapter;
    private String title;
    private String imageUrl;
    private SettingsStore prefs;
    /**
     * Replaced in onCreate by the stored LANGUAGE_DEFAULT value before any request is made.
     */
    private String languageCode = "0";
    private LinearLayoutManager layoutManager;
    private Boolean hasLoaded;
    private LinearLayout errorLayout;
    private int visibleCount;
    private int totalCount;
    private int firstVisiblePosition;
    private ViewDialog viewDialog;
    /**
     * Used only when ADMIN_NATIVE_TYPE is BOTH: 0 means the next ad row gets view type 11, 1 means
     * view type 6, and each insertion flips it.
     */
    private Integer nativeAdSlot = 0;
    /**
     * Page index sent with every request; it advances only after a successful, non-empty page, so
     * a failed or empty fetch asks for the same page again.
     */
    private Integer pageNumber = 0;
    private int categoryId;
    /**
     * The same list instance is handed to the adapter, so every add or clear here must be followed
     * by notifyDataSetChanged to keep the RecyclerView in step.
     */
    private List<FavoriteItem> items = new ArrayList<>();
    /**
     * Also handed to the adapter; it holds the header items from refreshCategory, and a header row
     * is only added to items when this list is non-empty.
     */
    private List<FavoriteItem> pendingItems = new ArrayList<>();
    /**
     * Cleared by the scroll listener before calling loadMore and set again when that request ends,
     * so only one scroll-triggered load runs at a time.
     */
    private boolean canLoadMore = true;
    /**
     * Counts list items since the last ad row; once it equals adInterval an ad row is appended and
     * it drops back to 0.
     */
    private Integer adCounter = 0;
    /**
     * Default spacing, overwritten in setupViews from ADMIN_NATIVE_LINES whenever native ads are
     * enabled.
     */
    private Integer adInterval = 8;
    private Boolean adsEnabled = false;
    /**
     * Non-null only when the launching intent carried a "from" extra; back navigation then opens
     * MainActivity instead of returning to the previous screen.
     */
    private String fromScreen = null;


    /**
     * Starts the spinner and asks for header items for the current page and sort order, then hands
     * off to loadCategoryPage whether the call succeeds or fails.
     */
    public void refreshCategory() {
        swipeRefresh.setRefreshing(true);
        ApiClient.getClient().create(ApiService.class).getCategoryHeaderList(pageNumber, prefs.getString("ORDER_DEFAULT_STATUS"), languageCode, categoryId).enqueue(new Callback<List<FavoriteItem>>() {
            @Override
            public void onFailure(Call<List<FavoriteItem>> call, Throwable t) {
                // A failed header request still lets the main list load; the header is just left
                // out.
                loadCategoryPage();
            }

            @Override
            public void onResponse(Call<List<FavoriteItem>> call, Response<List<FavoriteItem>> response) {
                if (response.isSuccessful()) {

                    // An empty header result leaves the previous pendingItems untouched instead of
                    // clearing them.
                    if (response.body().size() != 0) {
                        pendingItems.clear();
                        for (int i = 0; i < response.body().size(); i++) {
                            FavoriteItem favoriteItem = response.body().get(i);
                            // Every header item is tagged with view type 1 so the adapter can
                            // render it differently from normal list rows.
                            favoriteItem.setViewType(1);
                            pendingItems.add(favoriteItem);
                        }
                    }
                }
                loadCategoryPage();
            }
        });
    }

    /**
     * Shows the footer spinner and requests the next page, appending results and ad rows to items
     * in place.
     */
    public void loadMore() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        ApiClient.getClient().create(ApiService.class).getCategoryList(pageNumber, prefs.getString("ORDER_DEFAULT_STATUS"), languageCode, categoryId).enqueue(new Callback<List<FavoriteItem>>() {
            @Override
            public void onFailure(Call<List<FavoriteItem>> call, Throwable t) {
                loadMoreLayout.setVisibility(View.GONE);
                // Re-enables scroll loading so the next downward scroll can try the same page
                // again.
                canLoadMore = true;
            }

            @Override
            public void onResponse(Call<List<FavoriteItem>> call, Response<List<FavoriteItem>> response) {
                // Runs for every response before the success check.
                ApiClient.handleResponse(CategoryActivity.this, response);
                if (response.isSuccessful()) {

                    if (response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            FavoriteItem favoriteItem = response.body().get(i);
                            items.add(favoriteItem);

                            if (adsEnabled) {

                                // Insert a native ad row after every adInterval items
                                adCounter++;
                                if (adCounter == adInterval) {
                                    adCounter = 0;

                                    if (prefs.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                                        FavoriteItem item = new FavoriteItem();
                                        item.setViewType(11);
                                        items.add(item);
                                    } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")) {
                                        FavoriteItem item = new FavoriteItem();
                                        item.setViewType(6);
                                        items.add(item);
                                    } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("BOTH")) {

                                        if (nativeAdSlot == 0) {

                                            FavoriteItem item = new FavoriteItem();
                                            item.setViewType(11);
                                            items.add(item);
                                            nativeAdSlot = 1;

                                        } else if (nativeAdSlot == 1) {

                                            FavoriteItem item = new FavoriteItem();
                                            item.setViewType(6);
                                            items.add(item);
                                            nativeAdSlot = 0;

                                        }
                                    }
                                }
                            }
                        }
                        // The adapter is refreshed once for the whole batch rather than per
                        // inserted row.
                        adapter.notifyDataSetChanged();
                        pageNumber++;
                        canLoadMore = true;
                    }
                    // After an empty successful page canLoadMore stays false, so scrolling makes
                    // no further requests until a swipe refresh sets it again.
                    loadMoreLayout.setVisibility(View.GONE);
                } else {
                    loadMoreLayout.setVisibility(View.GONE);
                    canLoadMore = true;
                }
            }
        });
    }

    /**
     * Loads the first page after refreshCategory; on success it shows the list or the empty image,
     * and on failure it hides both and shows the error layout with its retry button.
     */
    public void loadCategoryPage() {
        ApiClient.getClient().create(ApiService.class).getCategoryList(pageNumber, prefs.getString("ORDER_DEFAULT_STATUS"), languageCode, categoryId).enqueue(new Callback<List<FavoriteItem>>() {
            @Override
            public void onFailure(Call<List<FavoriteItem>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                emptyImage.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call<List<FavoriteItem>> call, Response<List<FavoriteItem>> response) {
                swipeRefresh.setRefreshing(false);
                ApiClient.handleResponse(CategoryActivity.this, response);

                // Header row that shows the items loaded by refreshCategory
                if (pendingItems.size() > 0) {
                    FavoriteItem item = new FavoriteItem();
                    item.setViewType(10);
                    items.add(item);
                    adapter.notifyDataSetChanged();
                }

                // The header row above is appended before this check, so it is in the list even
                // when the page request itself was unsuccessful.
                if (response.isSuccessful()) {

                    if (response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            FavoriteItem favoriteItem = response.body().get(i);
                            items.add(favoriteItem);

                            if (adsEnabled) {

                                // Insert a native ad row after every adInterval items
                                adCounter++;
                                // Example with adInterval 8 and a fresh counter: items 1 to 8 are
                                // added, the counter reaches 8 on the eighth, an ad row follows it
                                // and the counter resets, so the next ad comes after item 16.
                                if (adCounter == adInterval) {
                                    adCounter = 0;
                                    if (prefs.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                                        FavoriteItem item = new FavoriteItem();
                                        item.setViewType(11);
                                        items.add(item);
                                    } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")) {
                                        FavoriteItem item = new FavoriteItem();
                                        item.setViewType(6);
                                        items.add(item);
                                    } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("BOTH")) {

                                        if (nativeAdSlot == 0) {

                                            FavoriteItem item = new FavoriteItem();
                                            item.setViewType(11);
                                            items.add(item);
                                            nativeAdSlot = 1;

                                        } else if (nativeAdSlot == 1) {

                                            FavoriteItem item = new FavoriteItem();
                                            item.setViewType(6);
                                            items.add(item);
                                            nativeAdSlot = 0;

                                        }
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        pageNumber++;
                        hasLoaded = true;
                        emptyImage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // A successful but empty first page shows the empty image instead of the
                        // error layout.
                        emptyImage.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                    errorLayout.setVisibility(View.GONE);
                } else {
                    emptyImage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When started with a "from" extra, back opens MainActivity and finishes this screen
        // rather than popping the back stack.
        if (fromScreen != null) {
            Intent intent = new Intent(CategoryActivity.this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            finish();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // An absent "id" extra yields 0, which is then sent as the category id.
        categoryId = extras.getInt("id");
        fromScreen = extras.getString("from");
        title = extras.getString("title");
        imageUrl = extras.getString("image");
        prefs = new SettingsStore(getApplicationContext());
        languageCode = prefs.getString("LANGUAGE_DEFAULT");

        // The layout must be set before the toolbar and other views are looked up below.
        setContentView(R.layout.activity_category);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before refreshCategory, because the request callbacks use the adapter,
        // swipeRefresh and the other views set up there.
        setupViews();
        refreshCategory();

        loadBannerAd();

        // Needs swipeRefresh and retryButton, which setupViews assigns.
        setupRefresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow follows the same two paths as onBackPressed.
        if (item.getItemId() == android.R.id.home) {

            if (fromScreen != null) {
                Intent intent = new Intent(CategoryActivity.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                finish();
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads a fresh settings instance; only the exact string TRUE counts as subscribed.
     */
    public boolean isSubscribed() {
        SettingsStore prefs = new SettingsStore(getApplicationContext());
        String subscribed = prefs.getString("SUBSCRIBED");
        if (subscribed.equals("TRUE")) {
            return true;
        }
        return false;
    }

    public void setupRefresh(){
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties both lists and resets paging and ad spacing so the reload starts at page
                // 0 with the ad counter at zero.
                items.clear();
                pendingItems.clear();
                pageNumber = 0;
                adCounter = 0;
                canLoadMore = true;
                adapter.notifyDataSetChanged();
                refreshCategory();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the shown rows and re-runs the refresh chain with the current page
                // number and counters.
                items.clear();
                adapter.notifyDataSetChanged();
                refreshCategory();
            }
        });
    }

    public void setupViews() {

        SettingsStore settings = new SettingsStore(getApplicationContext());
        // Any stored value other than FALSE enables native ad rows; parseInt throws
        // NumberFormatException if ADMIN_NATIVE_LINES is not an integer.
        if (!settings.getString("ADMIN_NATIVE_TYPE").equals("FALSE")) {

            adsEnabled = true;
            adInterval = Integer.parseInt(settings.getString("ADMIN_NATIVE_LINES"));

        }

        // A subscription turns native ad rows off regardless of the ad type setting.
        if (settings.getString("SUBSCRIBED").equals("TRUE")) {
            adsEnabled = false;
        }

        emptyImage = findViewById(R.id.imageView_empty_category);
        loadMoreLayout = findViewById(R.id.relative_layout_load_more);
        retryButton = findViewById(R.id.button_try_again);
        swipeRefresh = findViewById(R.id.swipe_refreshl_image_category);
        errorLayout = findViewById(R.id.linear_layout_page_error);
        recyclerView = findViewById(R.id.recycler_view_image_category);
        // Kept in a field because the scroll listener reads its child count, item count and first
        // visible position.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        ViewDialog.Builder viewDialogBuilder = new ViewDialog.Builder(this);
        viewDialogBuilder.setRecyclerView(recyclerView);
        viewDialogBuilder.setLayout(R.layout.dialog_view);
        viewDialog = viewDialogBuilder.build();


        // The adapter gets the live items and pendingItems lists, so later changes to them appear
        // after a notify call.
        adapter = new CategoryItemAdapter(items, null, this, viewDialog, null, pendingItems, categoryId, title, imageUrl, "category");
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolling can trigger loading; upward scrolls and layout passes
                // with dy of 0 are ignored.
                if (dy > 0) {
                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore) {
                        // Example: 5 visible rows starting at position 15 in a list of 20 give 5 +
                        // 15 = 20, which reaches the total, so the next page is requested.
                        if ((visibleCount + firstVisiblePosition) >= totalCount) {
                            canLoadMore = false;
                            loadMore();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a Google Mobile Ads banner with the stored unit id, starts its request and adds it to
     * the adView container.
     */
    public void loadAdMobBanner() {
        SettingsStore settings = new SettingsStore(getApplicationContext());

        LinearLayout adMobLayout = findViewById(R.id.adView);

        final com.google.android.gms.ads.AdView admobView = new com.google.android.gms.ads.AdView(this);
        admobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);

        admobView.setAdUnitId(settings.getString("ADMIN_BANNER_ADMOB_ID"));
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        admobView.loadAd(adRequest);

        adMobLayout.addView(admobView);
        // The listener is attached after loadAd has already been called; it makes the banner
        // visible once it has loaded.
        admobView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                admobView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Skips banners for subscribers; otherwise ADMIN_BANNER_TYPE picks the Facebook banner, the
     * AdMob banner or, for BOTH, one of them per visit.
     */
    public void loadBannerAd() {
        if (!isSubscribed()) {
            SettingsStore settings = new SettingsStore(getApplicationContext());

            if (settings.getString("ADMIN_BANNER_TYPE").equals("FACEBOOK")) {
                loadFacebookBanner();
            }

            if (settings.getString("ADMIN_BANNER_TYPE").equals("ADMOB")) {
                loadAdMobBanner();
            }

            if (settings.getString("ADMIN_BANNER_TYPE").equals("BOTH")) {

                // Alternate between the two banner networks on each visit
                if (settings.getString("Banner_Ads_display").equals("FACEBOOK")){
                    settings.putString("Banner_Ads_display","ADMOB");
                    loadAdMobBanner();
                }else {
                    settings.putString("Banner_Ads_display","FACEBOOK");
                    loadFacebookBanner();
                }
            }
        }
    }


    /**
     * Adds a Facebook Audience Network banner of 90 dp height to the same adView container and
     * starts loading it with the stored placement id.
     */
    public void loadFacebookBanner() {

        SettingsStore settings = new SettingsStore(getApplicationContext());

        LinearLayout adContainer = findViewById(R.id.adView);
        AdView adView = new AdView(this, settings.getString("ADMIN_BANNER_FACEBOOK_ID"), AdSize.BANNER_HEIGHT_90);
        adContainer.addView(adView);
        adView.loadAd();

    }
}
