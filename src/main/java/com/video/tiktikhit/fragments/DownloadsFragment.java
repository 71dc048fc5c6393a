/*
 * Lists the downloaded videos kept by DownloadsStorage, drops entries whose file no longer exists
 * on disk, and saves the pruned list back. loadDownloads rebuilds the shared downloads list: first
 * a header item with view type 0, then each stored non-header item whose path exists. The list is
 * shown in a single-column grid through CategoryItemAdapter. Loading happens when the view is
 * created while visible, each time the fragment becomes visible after its views exist, and on
 * pull-to-refresh.
 */
package com.video.tiktikhit.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.video.tiktikhit.R;
import com.video.tiktikhit.adapters.CategoryItemAdapter;
import com.video.tiktikhit.models.FavoriteItem;
import com.video.tiktikhit.storage.DownloadsStorage;

import helper.view.dialog.core.ViewDialog;

public class DownloadsFragment extends Fragment {

    private List<FavoriteItem> downloads = new ArrayList<>();
    private RecyclerView recyclerView;
    private View rootView;
    private RelativeLayout downloadsLayout;
    private GridLayoutManager layoutManager;
    private CategoryItemAdapter downloadsAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private ImageView emptyImage;
    private ViewDialog viewDialog;

    public static Fragment newInstance() {
        return new DownloadsFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The null check skips visibility calls that arrive before onCreateView has bound the
        // views; onCreateView then does the load itself.
        if (isVisibleToUser && swipeRefresh != null) {
            loadDownloads();
        }
    }

    public void loadDownloads() {
        swipeRefresh.setRefreshing(true);

        DownloadsStorage downloadsStorage = new DownloadsStorage(getActivity().getApplicationContext());
        List<FavoriteItem> storageDownloads = downloadsStorage.getDownloads();

        // A null result from storage is handled as no downloads.
        if (storageDownloads == null) {
            storageDownloads = new ArrayList<>();
        }

        downloads.clear();
        // header row with view type 0; skipped when the list is saved back
        FavoriteItem header = new FavoriteItem();
        header.setViewType(0);
        downloads.add(header);

        for (int i = 0; i < storageDownloads.size(); i++) {
            // Stored view-type-0 items are treated as headers and ignored, so only one header ever
            // appears.
            if (storageDownloads.get(i).getViewType() != 0) {
                File file = new File(storageDownloads.get(i).getPath());
                if (file.exists()) {
                    FavoriteItem downloadUpdated = storageDownloads.get(i);
                    Log.v("MY_KIND",downloadUpdated.getKind() );
                    downloads.add(downloadUpdated);
                }
            }
        }

        // The list without its header is saved back, so storage keeps only entries whose files
        // exist. For example, 3 stored items with one file deleted are saved back as 2.
        List<FavoriteItem> newDownloads = new ArrayList<>();

        for (int i = 0; i < downloads.size(); i++) {
            if (downloads.get(i).getViewType() != 0) {
                newDownloads.add(downloads.get(i));
            }
        }

        downloadsStorage.saveDownloads(newDownloads);

        // A size of 1 means only the header is present, so the empty image is shown instead of the
        // list.
        if (downloads.size() != 1) {
            downloadsAdapter.notifyDataSetChanged();
            emptyImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        swipeRefresh.setRefreshing(false);

    }

    /**
     * The parameter shadows the rootView field. onCreateView passes the field itself, so both
     * lookups below find the same views.
     */
    public void initViews(View rootView) {
        downloadsLayout = rootView.findViewById(R.id.activity_downloads);
        recyclerView = rootView.findViewById(R.id.recycle_view_home_download);
        swipeRefresh = rootView.findViewById(R.id.swipe_refreshl_home_download);
        emptyImage = rootView.findViewById(R.id.imageView_empty_download);

        layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView = this.rootView.findViewById(R.id.recycle_view_home_download);
        swipeRefresh = this.rootView.findViewById(R.id.swipe_refreshl_home_download);

        ViewDialog.Builder viewDialogBuilder = new ViewDialog.Builder(getActivity());
        viewDialogBuilder.setRecyclerView(recyclerView);
        viewDialogBuilder.setLayout(R.layout.dialog_view);
        viewDialog = viewDialogBuilder.build();

        downloadsAdapter = new CategoryItemAdapter(downloads, null, getActivity(), viewDialog, false, true);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(downloadsAdapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setupListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDownloads();
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_downloads, container, false);
        initViews(rootView);
        setupListeners();
        // Loads only if the fragment is already visible. Otherwise setUserVisibleHint loads once
        // it becomes visible, because swipeRefresh is set by then.
        if (getUserVisibleHint()) {
            loadDownloads();
        }
        return rootView;
    }
}
