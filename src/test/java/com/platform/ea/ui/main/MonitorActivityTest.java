/*
 * Reaches the radar monitor from MainActivity as a type-1 user and checks its tab strip and its
 * trends feed. The test also checks the right-hand toggle that switches the feed between unread
 * trends and all trends. The feed rows are found by trend id through RadarTests.row, which lays
 * every row out first, so a missing row means the trend is not in the list.
 */
package com.platform.ea.ui.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.platform.ea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MonitorActivityTest extends RadarTests {

    /** The dashboard's radar opens the monitor's three tabs; the trends tab's toggle shows unread only, then all. */
    @Test
    public void radarOpensTabsAndTheToggleFiltersUnread() throws Exception {
        storeSession(PHONE, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.newCustomerRelayout).performClick();
        Intent intent = nextStarted();
        // Other screens can be started before the monitor, so queued intents are discarded until
        // the first one aimed at MonitorActivity.
        while (intent != null && !MonitorActivity.class.getName().equals(startedClass(intent))) {
            intent = nextStarted();
        }
        final MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class, intent).setup().get();
        // The first child of tl_3 holds the tab views in order, so child index i is tab i.
        final ViewGroup tabs = (ViewGroup) ((ViewGroup) monitor.findViewById(R.id.tl_3)).getChildAt(0);
        // The third tab's label carries the monitored-company count, and the test waits for it
        // before checking the two fixed labels.
        await(() -> ((TextView) tabs.getChildAt(2)).getText().toString().equals("监控企业(4)"));
        assertEquals("动态", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("概况", ((TextView) tabs.getChildAt(1)).getText().toString());
        final RecyclerView feed = list(monitor.dynamicFragment.getView());
        await(() -> feed.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, row(feed, 3).findViewById(R.id.imageView).getVisibility());   // trend 3 is read

        monitor.findViewById(R.id.rightIcon).performClick();
        // After the toggle the item count is still 10 but trend 3 is gone, so the list is replaced
        // by unread trends rather than shortened.
        await(() -> row(feed, 3) == null && feed.getAdapter().getItemCount() == 10);
        // row() has just laid out every row, so this loop covers the whole list; each row's unread
        // marker is visible.
        for (int i = 0; i < feed.getChildCount(); i++) {
            assertEquals(View.VISIBLE, feed.getChildAt(i).findViewById(R.id.imageView).getVisibility());
        }
        monitor.findViewById(R.id.rightIcon).performClick();
        await(() -> row(feed, 3) != null);

        tabs.getChildAt(1).performClick();
        // The toggle belongs to the trends tab; switching to the second tab hides it.
        assertEquals(View.GONE, monitor.findViewById(R.id.rightIcon).getVisibility());
    }
}
