package com.video.tiktikhit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.video.tiktikhit.ui.Activities.CategoryActivity;
import com.video.tiktikhit.ui.Activities.MainActivity;

import org.junit.Test;

public class CategoryScreenTest extends ApiTestBase {

    @Test
    public void showsTheHeaderRowAboveTheFirstPageAndLoadsTheNextOnScroll() throws Exception {
        answer("/category/header", videos("Featured", 2));
        answer("/category/list", videos("Video", 10));
        CategoryActivity activity = openCategory(null);
        assertEquals("Dance", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        RecyclerView list = activity.findViewById(R.id.recycler_view_image_category);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(10, list.getAdapter().getItemViewType(0));
        ViewGroup header = (ViewGroup) list.getChildAt(0);
        assertEquals("Dance", ((TextView) header.getChildAt(0)).getText().toString());
        assertEquals("Featured 1", ((TextView) header.getChildAt(2)).getText().toString());
        assertEquals("Video 0", ((TextView) list.getChildAt(1)).getText().toString());

        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("/category/list?page=1&")));
    }

    @Test
    public void upClosesTheScreenOrOpensMainActivityWithFrom() {
        CategoryActivity opened = openCategory(null);
        shadowOf(opened).clickMenuItem(android.R.id.home);
        assertTrue(opened.isFinishing());
        assertEquals(null, shadowOf(opened).getNextStartedActivity());

        CategoryActivity fromElsewhere = openCategory("notification");
        shadowOf(fromElsewhere).clickMenuItem(android.R.id.home);
        assertTrue(fromElsewhere.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(fromElsewhere).getNextStartedActivity().getComponent().getClassName());
    }
}
