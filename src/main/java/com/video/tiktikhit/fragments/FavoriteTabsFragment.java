/*
 * Hosts a tab strip and a swipeable pager whose pages come from a TabPagerAdapter built on the
 * child fragment manager, with the tabs bound to the pager. When the user lands on a page, that
 * page's fragment is fetched from the adapter and its onResume is called directly, so the page can
 * refresh itself on each selection.
 */
package com.video.tiktikhit.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.video.tiktikhit.R;
import com.video.tiktikhit.ui.adapters.TabPagerAdapter;

public class FavoriteTabsFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private View rootView;
    public ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets this fragment take part in the options menu, though it adds no items and
        // onOptionsItemSelected handles none.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_fav_tabs, container, false);

        TabLayout tabLayout = rootView.findViewById(R.id.fav_list_tabs);
        viewPager = rootView.findViewById(R.id.fav_list_tabs_container);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so nearby pages are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);

        // Tabs take their titles and selection from the pager's adapter, so this has to run after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // notify the fragment of the newly selected page
        Fragment fragment = pagerAdapter.getFragment(position);
        // A position with no fragment is skipped.
        if (fragment != null) {
            fragment.onResume();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
