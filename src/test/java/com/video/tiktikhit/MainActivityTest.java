/*
 * Starts MainActivity under Robolectric and checks that its tab strip opens with "Videos" as the
 * first tab and "Categories" as the second.
 */
package com.video.tiktikhit;

import static org.junit.Assert.assertEquals;

import com.google.android.material.tabs.TabLayout;
import com.video.tiktikhit.ui.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheHomeTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.cat_list_tabs);
        assertEquals("Videos", tabs.getTabAt(0).getText());
        assertEquals("Categories", tabs.getTabAt(1).getText());
    }
}
