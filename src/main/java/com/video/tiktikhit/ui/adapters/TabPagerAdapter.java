/*
 * The favourites tabs reuse the base pager with fixed pages and titles, both created once in the
 * constructor.
 */
package com.video.tiktikhit.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.video.tiktikhit.fragments.DownloadsFragment;
import com.video.tiktikhit.fragments.FavoritesFragment;
import com.video.tiktikhit.ui.pager.CategoryTabsPagerAdapter;

// The favourites tabs: page 0 the favourites, page 1 the downloads.
public class TabPagerAdapter extends CategoryTabsPagerAdapter {

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, new Fragment[]{FavoritesFragment.newInstance(), DownloadsFragment.newInstance()},
                new String[]{"Favorites", "Downloads"});
    }

    /**
     * Exposes getItem so callers such as FavoriteTabsTest reach the very fragment instance a page
     * holds.
     */
    public Fragment getFragment(int position) {
        return getItem(position);
    }
}
