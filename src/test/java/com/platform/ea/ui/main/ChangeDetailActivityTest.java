package com.platform.ea.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.platform.ea.R;
import com.platform.ea.widget.ToastDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeDetailActivityTest extends RadarTests {

    /** An overview cell's change list across companies; the unread toggle; a tap marks read and opens the trend. */
    @Test
    public void changeListTogglesAndOpens() throws Exception {
        MonitorActivity monitor = openMonitor();
        final GridView grid = (GridView) monitor.overviewFragment.getView().findViewById(R.id.gridview);
        // The fragment's view can exist before the grid has an adapter, and both getView and
        // performItemClick need it, so the test waits for the adapter first.
        await(() -> grid.getAdapter() != null);
        // Position 5 is the sixth cell. Its view is built through the adapter so the click carries
        // a real child view, and 72 is passed through as the item id.
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 72);
        // nextStarted hands back the Intent the grid tap started, so the new activity gets the
        // extras that tap set.
        ChangeDetailActivity changes = Robolectric.buildActivity(ChangeDetailActivity.class, nextStarted()).setup().get();
        final RecyclerView list = list(changes.findViewById(android.R.id.content));
        // Both change items must arrive from the server before any row text is read, or row()
        // could find no row.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("贷款到期日为2024-07-01，贷款金额为300万元", text(row(list, 5), R.id.detailTextView));
        assertEquals("贷款到期", text(changes.findViewById(R.id.toolbar), R.id.title));

        changes.findViewById(R.id.rightIcon).performClick();    // unread only: both still unread
        // With the unread-only filter on, this tap is what later removes the row.
        row(list, 16).performClick();
        Intent started = nextStarted();
        assertEquals(DetailActivity.class.getName(), startedClass(started));
        // Both conditions are needed: the server records item 16 as read for PHONE, and the list
        // refilters from two rows to one.
        await(() -> server.isRead(PHONE, 16) && list.getAdapter().getItemCount() == 1);

        // a load-more that fails, with no network or on a server error, gives its page back
        final ViewGroup layout = (ViewGroup) changes.findViewById(R.id.rl_modulename_refresh);
        // pull returns the refresh layout's listener, so loadMore can be called just as a pull-up
        // gesture would call it.
        BaseRefreshListener pull = pull(layout);
        offline(changes, pull::loadMore);
        // pageNumber is read by reflection. It is still 1 after the offline call, so the failed
        // page was given back rather than counted.
        assertEquals(1, (int) ReflectionHelpers.getField(changes, "pageNumber"));
        // Ending the session makes the next request fail on the server side instead of at the
        // network.
        server.endSession(token);
        pull.loadMore();
        // The layout's state text is the only sign that the failed response has been handled, so
        // the page check waits for it.
        await(() -> state(layout).equals("加载失败"));
        assertEquals(1, (int) ReflectionHelpers.getField(changes, "pageNumber"));
    }

    /** The toggle's toast dismisses itself a second after it shows, on the UI thread, however late it shows. */
    @Test
    public void toastDismissesItselfAfterItShows() throws Exception {
        // A plain Activity is enough to host the dialog, and the text is the toggle's label.
        final ToastDialog toast = ToastDialog.makeText(Robolectric.buildActivity(Activity.class).setup().get(), "所有信息");
        // A one-element array, because the anonymous listener can't assign a local but can write
        // into a final array.
        final Thread[] hiddenOn = new Thread[1];
        toast.setClickListener(new ToastDialog.StateListener() {
            public void onShow() {
            }

            public void onHide() {
                hiddenOn[0] = Thread.currentThread();
            }
        });
        // Sleeping 1.5 s of real time before showing means that a timer started at creation would
        // already have run out. The dialog must stay up after showDialog, so its one-second count
        // starts at show.
        Thread.sleep(1500);
        // Idling the main looper first runs any task posted during creation, so only the show's
        // own dismissal can hide it.
        shadowOf(Looper.getMainLooper()).idle();
        toast.showDialog();
        assertTrue(toast.isShowing());
        await(() -> !toast.isShowing());
        // onHide must have run on the main looper's thread, not on a timer thread.
        assertEquals(Looper.getMainLooper().getThread(), hiddenOn[0]);
    }
}
