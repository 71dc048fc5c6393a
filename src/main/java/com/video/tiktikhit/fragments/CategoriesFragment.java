/*
 * Shows the category list from the API in a single-column grid and reloads it on pull-to-refresh
 * and from the try-again button. loadCategories fetches all categories asynchronously. A
 * successful non-empty reply replaces the shared list the adapter shows, and a failure or
 * unsuccessful status shows the error layout instead. onCreateView loads once, and
 * setUserVisibleHint adds one more load the first time the fragment is reported visible.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.video.tiktikhit.R;
import com.video.tiktikhit.adapters.CategoriesAdapter;
import com.video.tiktikhit.api.ApiClient;
import com.video.tiktikhit.api.ApiService;
import com.video.tiktikhit.models.CategoryModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesFragment extends Fragment {

    /**
     * Ensures setUserVisibleHint starts at most one load over the fragment's life, whatever
     * onCreateView has already done.
     */
    private boolean loaded = false;
    private RelativeLayout loadMoreLayout;
    private Button tryAgainButton;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    private RecyclerView recyclerView;
    /**
     * Held by categoriesAdapter, so loadCategories refills it in place and then notifies the
     * adapter.
     */
    private List<CategoryModel> categories = new ArrayList<>();
    private CategoriesAdapter categoriesAdapter;
    private GridLayoutManager layoutManager;
    private View rootView;

    public static Fragment newInstance() {
        return new CategoriesFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false so menu selections are left to other handlers.
        return false;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !loaded) {
            loaded = true;
            loadCategories();
        }
    }

    private void setupListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCategories();
            }
        });


        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCategories();
            }
        });
    }

    private void initViews() {
        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);
        tryAgainButton = rootView.findViewById(R.id.button_try_again);
        swipeRefresh = rootView.findViewById(R.id.swipe_refreshl_categroies_fragment);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        loadingLayout = rootView.findViewById(R.id.linear_layout_load_categroies_fragment);
        recyclerView = rootView.findViewById(R.id.recycler_view_categroies_fragment);
        // A span count of 1 makes the grid behave as a single-column list.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        categoriesAdapter = new CategoriesAdapter(categories, getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(categoriesAdapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void loadCategories() {
        // The spinner is stopped on every callback path below.
        swipeRefresh.setRefreshing(true);

        ApiService service = ApiClient.getClient().create(ApiService.class);
        service.getCategories()
                .enqueue(new Callback<List<CategoryModel>>() {
                    @Override
                    public void onFailure(@NonNull Call<List<CategoryModel>> call, @NonNull Throwable t) {
                        recyclerView.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(@NonNull Call<List<CategoryModel>> call, @NonNull Response<List<CategoryModel>> response) {
                        if (response.isSuccessful()) {
                            // A successful empty reply keeps the previous categories and still
                            // shows the recycler.
                            if (response.body().size() != 0) {
                                categories.clear();
                                for (int i = 0; i < response.body().size(); i++) {
                                    categories.add(response.body().get(i));
                                }
                                categoriesAdapter.notifyDataSetChanged();
                            }

                            recyclerView.setVisibility(View.VISIBLE);
                            loadingLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                        } else {
                            // An unsuccessful status shows the error layout, where the try-again
                            // button calls loadCategories again.
                            recyclerView.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                        swipeRefresh.setRefreshing(false);
                    }
                });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @NonNull

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        // initViews must come first, because setupListeners and loadCategories use the views and
        // adapter it creates.
        initViews();
        setupListeners();
        loadCategories();
        return rootView;
    }
}
