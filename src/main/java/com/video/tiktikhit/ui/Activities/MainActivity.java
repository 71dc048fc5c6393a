/*
 * Loads the main layout and keeps one fragment in main_container: the favourites item of the
 * bottom navigation shows FavoriteTabsFragment, and every other item shows CategoryTabsFragment.
 * Each selection builds a new fragment and replaces the current one.
 */
package com.video.tiktikhit.ui.Activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.video.tiktikhit.R;
import com.video.tiktikhit.fragments.CategoryTabsFragment;
import com.video.tiktikhit.fragments.FavoriteTabsFragment;

// The start: the home tabs, and the favourites tabs from the second bottom item.
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any item other than navigation_favorites falls to the home tabs; returning true
                // marks the item as selected.
                showFragment(item.getItemId() == R.id.navigation_favorites ? new FavoriteTabsFragment() : new CategoryTabsFragment());
                return true;
            }
        });

        // After recreation the fragment manager restores the fragment already in the container, so
        // the home tabs are added only on first creation.
        if (savedInstanceState == null) {
            showFragment(new CategoryTabsFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // commit runs later on the main thread, which is why FavoriteTabsTest idles the main
        // looper after selecting an item.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }
}
