/*
 * Tests the trend feed tab of MonitorActivity, reached through its dynamicFragment field after the
 * shared radar setup opens the screen. Tests check row content and a tap that marks a trend read
 * on the server before its dot disappears. They also cover paging by pull up and pull down,
 * including a failed and an offline pull, the unread-only filter with its empty state, and the
 * screen each trend type opens. The counts follow one data set: ten trends on page 1, six on page
 * 2, twelve unread.
 */
package com.platform.ea.ui.base;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.platform.ea.Api;
import com.platform.ea.R;
import com.platform.ea.model.Trend;
import com.platform.ea.ui.main.BaseBrowserActivity;
import com.platform.ea.ui.main.DetailActivity;
import com.platform.ea.ui.main.MonitorActivity;
import com.platform.ea.ui.main.NoticeDetailActivity;
import com.platform.ea.ui.main.RadarTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TwoTabOneFragmentTest extends RadarTests {

    /** The feed's rows; tapping one marks it read on the server, opens it, and the dot goes after the reload. */
    @Test
    public void feedRowsAndTapMarksReadAndOpens() throws Exception {
        MonitorActivity monitor = openMonitor();
        final RecyclerView feed = list(monitor.dynamicFragment.getView());
        View row = row(feed, 1);
        assertEquals("工商变更", text(row, R.id.tabTextView));
        assertEquals("法定代表人由王强变更为张伟", text(row, R.id.detailTextView));
        assertEquals("上海恒远机械制造有限公司", text(row, R.id.companyTextView));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView).getVisibility());
        // The stock row's detail text is built from several fields joined by three spaces.
        assertEquals("瑞丰新材(300421)   1.20%   下跌↓0.35   今收 28.90", text(row(feed, 8), R.id.detailTextView));

        row.performClick();
        Intent started = nextStarted();
        assertEquals(DetailActivity.class.getName(), startedClass(started));
        assertEquals(1, ((Trend) started.getSerializableExtra("MODEL")).getId());
        // row(feed, 1) is fetched again inside the wait because the dot goes only after the feed
        // reloads following the read answer.
        await(() -> server.isRead(PHONE, 1) && row(feed, 1).findViewById(R.id.imageView).getVisibility() == View.GONE);
    }

    /** Pull up loads page 2 (again after a failed pull), then nothing more; pull down reloads page 1; unread only; empty and error states. */
    @Test
    public void pagingReadFilterAndStates() throws Exception {
        MonitorActivity monitor = openMonitor();
        final TwoTabOneFragment fragment = (TwoTabOneFragment) monitor.dynamicFragment;
        final RecyclerView feed = list(fragment.getView());
        final ViewGroup layout = fragment.getView().findViewById(R.id.rl_modulename_refresh);
        BaseRefreshListener pull = pull(layout);
        // Ending the stored token on the server makes the next pull up fail, so the load layout
        // shows its failure state and the network toast appears.
        server.endSession(token);
        pull.loadMore();
        await(() -> state(layout).equals("加载失败"));
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        storeSession(PHONE, 1);
        // With a new session the retried pull up loads page 2: ten rows plus six gives 16.
        pull.loadMore();
        await(() -> feed.getAdapter().getItemCount() == 16);
        // A third pull up finds nothing more, so the count stays at 16.
        pull.loadMore();
        settle();
        assertEquals(16, feed.getAdapter().getItemCount());
        // A pull down drops the second page and reloads page 1, back to ten rows.
        pull.refresh();
        await(() -> feed.getAdapter().getItemCount() == 10);

        // The twelve unread trend ids; marking each read leaves the unread-only view with nothing
        // to show.
        final int[] unread = {1, 2, 4, 5, 6, 7, 8, 10, 11, 13, 14, 16};
        for (int id : unread) {
            fragment.readTrendRequestOkHttpClient(id);
        }
        await(() -> {
            for (int id : unread) {
                if (!server.isRead(PHONE, id)) {
                    return false;
                }
            }
            return true;
        });
        settle(); // each read answer reloads the feed; let those reloads land first
        // With false the feed shows only unread rows, now none, so the layout shows its empty
        // state; true brings back all ten rows of page 1.
        fragment.switchStateIsRead(false);
        await(() -> state(layout).equals("暂无数据"));
        fragment.switchStateIsRead(true);
        await(() -> feed.getVisibility() == View.VISIBLE && feed.getAdapter().getItemCount() == 10);
    }

    /** A pull up while offline gives its page back, so the next one loads page 2. */
    @Test
    public void offlinePullUpGivesItsPageBack() throws Exception {
        MonitorActivity monitor = openMonitor();
        final RecyclerView feed = list(monitor.dynamicFragment.getView());
        BaseRefreshListener pull = pull(monitor.dynamicFragment.getView().findViewById(R.id.rl_modulename_refresh));
        // After the offline pull up the next one reaches 16 rows, so the failed pull did not use
        // up page 2.
        offline(monitor, pull::loadMore);
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        pull.loadMore();
        await(() -> feed.getAdapter().getItemCount() == 16);
    }

    /** A tap opens a trend by its type: detail, court judgment page, url, notice, stock page. */
    @Test
    public void tapRoutesByTrendType() throws Exception {
        MonitorActivity monitor = openMonitor();
        RecyclerView feed = list(monitor.dynamicFragment.getView());
        row(feed, 2).performClick();
        Intent judgment = nextStarted();
        assertEquals(BaseBrowserActivity.class.getName(), startedClass(judgment));
        // The judgment page URL carries the judgment id and the trend's item id, 19 here, and the
        // title travels in TOOLBAR_TITLE.
        assertEquals(Api.baseUrl + "/h5/views/afterloan/show_judgeresult.html?id=J20240001&item_id=19", judgment.getStringExtra("TARGET_URL"));
        assertEquals("法院判决", judgment.getStringExtra("TOOLBAR_TITLE"));
        row(feed, 6).performClick();
        Intent url = nextStarted();
        assertEquals(BaseBrowserActivity.class.getName(), startedClass(url));
        assertEquals(Api.baseUrl + "/h5/views/afterloan/news.html?id=6", url.getStringExtra("TARGET_URL"));
        row(feed, 7).performClick();
        assertEquals(NoticeDetailActivity.class.getName(), startedClass(nextStarted()));
        // A stock trend opens its outside stock page in BaseBrowserActivity with its own toolbar
        // title.
        row(feed, 8).performClick();
        Intent stock = nextStarted();
        assertEquals("http://stockpage.10jqka.com.cn/300421/", stock.getStringExtra("TARGET_URL"));
        assertEquals("股票预警", stock.getStringExtra("TOOLBAR_TITLE"));
        row(feed, 10).performClick();
        assertEquals(DetailActivity.class.getName(), startedClass(nextStarted()));
        // Each tap started exactly one activity; none is left over.
        assertTrue(nextStarted() == null);
    }
}
