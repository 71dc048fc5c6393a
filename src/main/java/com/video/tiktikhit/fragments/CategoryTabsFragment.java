/*
 * Hosts a tab strip over a ViewPager whose pages come from CategoryTabsPagerAdapter through the
 * child fragment manager. The fragment listens to its own pager. When a page is selected, it calls
 * onResume directly on the fragment the adapter's getItem returns for that position. The scroll
 * callbacks are left empty.
 */
package com.video.tiktikhit.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.video.tiktikhit.R;
import com.video.tiktikhit.ui.pager.CategoryTabsPagerAdapter;

public class CategoryTabsFragment extends Fragment implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    private CategoryTabsPagerAdapter tabsAdapter;
    private View rootView;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // The result of getItem for the selected position is checked for null before onResume is
        // called on it.
        Fragment page =  tabsAdapter.getItem(position);
        if (page != null) {
            page.onResume();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu,menuInflater);
    }

    @NonNull

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cat_tabs,container,false);
        TabLayout tabLayout = rootView.findViewById(R.id.cat_list_tabs);
        viewPager = rootView.findViewById(R.id.cat_list_tabs_container);
        // The child fragment manager nests the pages inside this fragment rather than the
        // activity.
        tabsAdapter = new CategoryTabsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabsAdapter);
        // Keeps two pages on each side of the current one in memory, so switching between nearby
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
        // The tabs take their titles and selection from the pager adapter once it has been set.
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }
}
