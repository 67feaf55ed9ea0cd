package com.platform.ea.ui.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.platform.ea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChangeDetailActivityTest extends RadarTests {

    /** J15: an overview cell's change list across companies; the unread toggle; a tap marks read and opens the trend. */
    @Test
    public void changeListTogglesAndOpens() throws Exception {
        MonitorActivity monitor = openMonitor();
        final GridView grid = (GridView) monitor.overviewFragment.getView().findViewById(R.id.gridview);
        await(() -> grid.getAdapter() != null);
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 72);
        ChangeDetailActivity changes = Robolectric.buildActivity(ChangeDetailActivity.class, nextStarted()).setup().get();
        final RecyclerView list = list(changes.findViewById(android.R.id.content));
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("贷款到期日为2024-07-01，贷款金额为300万元", text(row(list, 5), R.id.detailTextView));
        assertEquals("贷款到期", text(changes.findViewById(R.id.toolbar), R.id.title));

        changes.findViewById(R.id.rightIcon).performClick();    // unread only: both still unread
        row(list, 16).performClick();
        Intent started = nextStarted();
        assertEquals(DetailActivity.class.getName(), startedClass(started));
        await(() -> server.isRead(PHONE, 16) && list.getAdapter().getItemCount() == 1);
    }
}
