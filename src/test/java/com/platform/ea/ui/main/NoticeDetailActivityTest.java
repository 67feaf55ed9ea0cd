/*
 * Opens the radar monitor through RadarTests.openMonitor, clicks the feed row for trend 7 and
 * builds NoticeDetailActivity from the intent that click starts. It checks the notice's title, the
 * clock part of its time, and the start of its content.
 */
package com.platform.ea.ui.main;

import com.platform.ea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NoticeDetailActivityTest extends RadarTests {

    /** A notice opened from the feed shows its title, time and content. */
    @Test
    public void noticeShowsTitleTimeAndContent() throws Exception {
        MonitorActivity monitor = openMonitor();
        // row() lays every row out first, so trend 7 can be clicked even if it would be off
        // screen.
        row(list(monitor.dynamicFragment.getView()), 7).performClick();
        NoticeDetailActivity notice = Robolectric.buildActivity(NoticeDetailActivity.class, nextStarted()).setup().get();
        assertEquals("2023年年度报告", text(notice.findViewById(android.R.id.content), R.id.noticeTitleTextView));
        // Only the time suffix is fixed here; the date part in front of it is not checked.
        assertTrue(text(notice.findViewById(android.R.id.content), R.id.noticeTimeTextView).endsWith(" 18:00"));
        assertTrue(text(notice.findViewById(android.R.id.content), R.id.noticeContentTextView).startsWith("江苏瑞丰新材料股份有限公司发布2023年年度报告"));
    }
}
