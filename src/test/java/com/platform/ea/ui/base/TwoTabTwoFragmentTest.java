/*
 * Tests the overview tab of MonitorActivity, reached through overviewFragment. It checks the three
 * totals, the grid of nine items and the change list a cell opens. It then checks a totals answer
 * that arrives while the fragment's view is detached.
 */
package com.platform.ea.ui.base;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;

import com.platform.ea.R;
import com.platform.ea.model.CompItem;
import com.platform.ea.ui.main.ChangeDetailActivity;
import com.platform.ea.ui.main.MonitorActivity;
import com.platform.ea.ui.main.RadarTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TwoTabTwoFragmentTest extends RadarTests {

    /** The overview's totals and item grid; a cell opens the change list of that item across all companies. */
    @Test
    public void overviewTotalsGridAndCellOpensChangeList() throws Exception {
        MonitorActivity monitor = openMonitor();
        final View overview = monitor.overviewFragment.getView();
        final GridView grid = overview.findViewById(R.id.gridview);
        await(() -> grid.getAdapter() != null);
        assertEquals("累计预警 16", text(overview, R.id.ljTextView));
        assertEquals("今日预警 4", text(overview, R.id.jrTextView));
        assertEquals("未读 12", text(overview, R.id.wdTextView));
        assertEquals(9, grid.getAdapter().getCount());
        // getView with a null convert view builds the cell at position 5 anew, so its labels can
        // be read without the grid laying it out.
        View loanDue = grid.getAdapter().getView(5, null, grid);
        assertEquals("贷款到期", text(loanDue, R.id.text));
        assertEquals("2", text(loanDue, R.id.hintText));

        // The third argument is the row id: 72 becomes the CompItem's item_id, while 5 is only the
        // cell's position.
        grid.performItemClick(loanDue, 5, 72);
        Intent intent = nextStarted();
        assertEquals(ChangeDetailActivity.class.getName(), startedClass(intent));
        assertEquals("贷款到期", intent.getStringExtra("TITLE_NAME"));
        CompItem item = (CompItem) intent.getSerializableExtra("MODEL");
        assertEquals(72, item.getItem_id());
        assertEquals("", item.getOrganizational_union_no());
    }

    /** The totals answered after the overview's view went are ignored; the view made again loads them. */
    @Test
    public void answerAfterTheViewWentIsIgnored() throws Exception {
        MonitorActivity monitor = openMonitor();
        TwoTabTwoFragment overview = (TwoTabTwoFragment) monitor.overviewFragment;
        FragmentManager fm = monitor.getSupportFragmentManager();
        // The totals request is started by hand just before the detach, so its answer lands during
        // settle while no view exists; the attach then builds a view that loads the totals again.
        overview.getDhTotalDataByCurrentUserIdOkHttpClient();
        fm.beginTransaction().detach(overview).commitNow();
        settle();
        fm.beginTransaction().attach(overview).commitNow();
        final View again = overview.getView();
        await(() -> "累计预警 16".equals(text(again, R.id.ljTextView)));
    }
}
