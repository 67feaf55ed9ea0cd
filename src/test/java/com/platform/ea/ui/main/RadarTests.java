package com.platform.ea.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.platform.ea.AppTestBase;
import com.platform.ea.R;
import com.platform.ea.model.Trend;

import org.robolectric.Robolectric;

/** Shared steps of the radar tests: a logged-in user's monitor screen and its lists. */
public abstract class RadarTests extends AppTestBase {
    /**
     * The token of the session openMonitor stored, for tests that need to end it on the server.
     */
    protected String token;

    /** Opens the radar monitor as the logged-in user and waits for the first page of the feed. */
    public MonitorActivity openMonitor() throws Exception {
        // The session is stored before the monitor is built, so the monitor's first requests run
        // as this user.
        token = storeSession(PHONE, 1);
        MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        final RecyclerView feed = list(monitor.dynamicFragment.getView());
        // A full first page holds 10 trends.
        await(() -> feed.getAdapter().getItemCount() == 10);
        return monitor;
    }

    public static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.recyclerView);
    }

    /** Lays the list out tall enough for every row, so each row is a real child view. */
    public static RecyclerView layoutAll(RecyclerView list) {
        // A width of 720 and a height of 20000, both EXACTLY, give room for every row of a page;
        // rows past 20000 px would get no child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return list;
    }

    /** The row showing the trend with this id, or null. */
    public static View row(RecyclerView list, int trendId) {
        // Lay out first so that items that just arrived have views; every child's tag must be a
        // Trend, or the cast fails.
        layoutAll(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((Trend) row.getTag()).getId() == trendId) {
                return row;
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the pull-to-refresh layout's visible empty / error view, or "" when none shows. */
    public static String state(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            // The empty or error view is told apart from the list rows by its full-height layout;
            // the first visible one wins.
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE
                    && ((ViewGroup.LayoutParams) v.getLayoutParams()).height == ViewGroup.LayoutParams.MATCH_PARENT) {
                return ((TextView) v).getText().toString();
            }
        }
        return "";
    }
}
