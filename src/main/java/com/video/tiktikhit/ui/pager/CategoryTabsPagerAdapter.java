/*
 * Serves the pager's pages from arrays of fragment instances and titles that are fixed when the
 * adapter is built. The page count is the length of the pages array, and getItem hands back the
 * held instance instead of creating one; subclasses pass their own arrays through the protected
 * constructor.
 */
package com.video.tiktikhit.ui.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.video.tiktikhit.fragments.AllPortraitVideosFragment;
import com.video.tiktikhit.fragments.CategoriesFragment;

// The home tabs, and the base of the other tab pages; the pages learn that they are shown through setUserVisibleHint.
public class CategoryTabsPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] pages;
    private final String[] titles;

    public CategoryTabsPagerAdapter(FragmentManager fragmentManager) {
        this(fragmentManager, new Fragment[]{AllPortraitVideosFragment.newInstance(), CategoriesFragment.newInstance()},
                new String[]{"Videos", "Categories"});
    }

    /**
     * pages and titles must be the same length, since getPageTitle indexes titles with the same
     * positions, from 0 to pages.length - 1.
     */
    protected CategoryTabsPagerAdapter(FragmentManager fragmentManager, Fragment[] pages, String[] titles) {
        super(fragmentManager);
        this.pages = pages;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the manager has no fragment for this
        // position yet; either way the instance comes from the array.
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
