/*
 * Shows the saved favorites in a single-column list and can mix native ad entries in between them.
 * initViews reads the ad settings and wires the list to an adapter over the items list.
 * loadFavorites then clears and refills that same list in place and notifies the adapter. It puts
 * a view-type-0 header first, then every favorite, and an ad entry after every adInterval
 * favorites. A load happens when the view is created, on each pull-to-refresh, and whenever the
 * fragment becomes visible, and each caller resets itemCounter to zero first.
 */
package com.video.tiktikhit.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.video.tiktikhit.R;
import com.video.tiktikhit.adapters.CategoryItemAdapter;
import com.video.tiktikhit.data.FavoritesDatabase;
import com.video.tiktikhit.storage.SettingsStore;
import com.video.tiktikhit.models.FavoriteItem;

import java.util.ArrayList;
import java.util.List;

import helper.view.dialog.core.ViewDialog;

public class FavoritesFragment extends Fragment {

    private View rootView;
    private ImageView emptyImage;
    private RelativeLayout rootLayout;
    private RecyclerView recyclerView;
    private CategoryItemAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private ViewDialog viewDialog;
    /**
     * In BOTH mode this picks the next ad entry (0 gives type 11, 1 gives type 6). It is never
     * reset, so the alternation carries over across reloads.
     */
    private Integer adToggle = 0;
    private GridLayoutManager layoutManager;
    private List<FavoriteItem> items = new ArrayList<>();
    /**
     * Counts the favorites added since the last ad entry.
     */
    private Integer itemCounter = 0;
    /**
     * Used only when no ADMIN_NATIVE_LINES value has replaced it.
     */
    private Integer adInterval = 8;
    private Boolean adsEnabled = false;
    public static Fragment newInstance() {
        return new FavoritesFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // refreshLayout stays null until onCreateView has run initViews, so a visibility hint that
        // arrives before the view exists triggers no load.
        if (isVisibleToUser && refreshLayout != null) {
            itemCounter = 0;
            loadFavorites();
        }
    }

    // method to init root layout views that can be loaded at start
    public void initViews(View view) {

        SettingsStore settingsStore = new SettingsStore(getActivity().getApplicationContext());
        // Any setting other than FALSE turns ads on, and ADMIN_NATIVE_LINES must then parse as an
        // integer or parseInt throws.
        if (!settingsStore.getString("ADMIN_NATIVE_TYPE").equals("FALSE")) {
            adsEnabled = true;
            adInterval = Integer.parseInt(settingsStore.getString("ADMIN_NATIVE_LINES"));
        }

        // A subscription switches ads off even when the line above turned them on.
        if (settingsStore.getString("SUBSCRIBED").equals("TRUE")) {
            adsEnabled = false;
        }

        rootLayout = view.findViewById(R.id.activity_favorites);
        recyclerView = view.findViewById(R.id.recycle_view_home_favorite);
        refreshLayout = view.findViewById(R.id.swipe_refreshl_home_favorite);
        emptyImage = view.findViewById(R.id.imageView_empty_favorite);

        layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1, RecyclerView.VERTICAL, false);

        recyclerView = rootView.findViewById(R.id.recycle_view_home_favorite);
        refreshLayout = rootView.findViewById(R.id.swipe_refreshl_home_favorite);

        ViewDialog.Builder viewDialogBuilder = new ViewDialog.Builder(getActivity());
        viewDialogBuilder.setRecyclerView(recyclerView);
        viewDialogBuilder.setLayout(R.layout.dialog_view);

        viewDialog = viewDialogBuilder.build();

        // loadFavorites later clears and refills this same items list and then calls
        // notifyDataSetChanged.
        adapter = new CategoryItemAdapter(items, null, getActivity(), viewDialog, true);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void loadFavorites() {
        refreshLayout.setRefreshing(true);

        FavoritesDatabase favoritesDatabase = new FavoritesDatabase(getActivity().getApplicationContext());

        List<FavoriteItem> favs = favoritesDatabase.getFavorites();
        // A null result is treated the same as an empty favorites list.
        if (favs == null) {
            favs = new ArrayList<>();
        }

        SettingsStore settingsStore = new SettingsStore(getActivity().getApplicationContext());

        // With no favorites, items keeps its previous contents and only the visibility switches to
        // the empty image.
        if (favs.size() != 0) {
            items.clear();
            FavoriteItem item = new FavoriteItem();
            item.setViewType(0);
            items.add(item);
            for (int i = 0; i < favs.size(); i++) {
                FavoriteItem favItem = favs.get(i);
                items.add(favItem);
                if (adsEnabled) {
                    itemCounter = itemCounter + 1;
                    // With an interval of 3 and 7 favorites, items becomes header, f1, f2, f3, ad,
                    // f4, f5, f6, ad, f7, and the counter ends at 1. An interval of zero or less
                    // never matches, so no ads are added.
                    if (itemCounter.equals(adInterval)) {
                        itemCounter = 0;
                        // For any type other than ADMOB, FACEBOOK or BOTH, the counter still
                        // resets but no entry is added.
                        if (settingsStore.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                            FavoriteItem adMobItem = new FavoriteItem();
                            adMobItem.setViewType(11);
                            items.add(adMobItem);
                        } else if (settingsStore.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")) {
                            FavoriteItem facebookItem = new FavoriteItem();
                            facebookItem.setViewType(6);
                            items.add(facebookItem);
                        } else if (settingsStore.getString("ADMIN_NATIVE_TYPE").equals("BOTH")) {
                            if (adToggle == 0) {
                                FavoriteItem adMobItem = new FavoriteItem();
                                adMobItem.setViewType(11);
                                items.add(adMobItem);
                                adToggle = 1;
                            } else if (adToggle == 1) {
                                FavoriteItem facebookItem = new FavoriteItem();
                                facebookItem.setViewType(6);
                                items.add(facebookItem);
                                adToggle = 0;
                            }
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
            emptyImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // Runs on both branches, so the spinner stops whether or not any favorites were found.
        refreshLayout.setRefreshing(false);
    }

    // method to setup action when user pull refresh
    public void setupRefresh() {
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Starts ad placement fresh so the first ad again follows adInterval
                        // favorites.
                        itemCounter = 0;
                        loadFavorites();
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before setupRefresh and loadFavorites, because both use refreshLayout
        // and the adapter that it creates.
        rootView = inflater.inflate(R.layout.fragment_favorites, container, false);

        // init all views
        initViews(rootView);

        // setup all listeners
        setupRefresh();

        // initial list items load
        loadFavorites();
        return rootView;
    }
}
