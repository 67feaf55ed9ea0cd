/*
 * Checks that a session stored with status type 2 sends the splash to MainRiskActivity, then
 * drives that screen. The risk screen is built from the exact intent the splash started. On it the
 * test checks the dashboard fragment's badge, the two entries it opens, the tab buttons that swap
 * the fragments tagged "one" and "two", and the two-press back exit. Each click is read back at
 * once through nextStarted, so every assertion is tied to the click just made.
 */
package com.platform.ea.ui.main;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.platform.ea.AppTestBase;
import com.platform.ea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The risk home: reached from the splash with a stored statusType-2 user. */
@RunWith(RobolectricTestRunner.class)
public class MainRiskActivityTest extends AppTestBase {

    @Test
    public void splashOpensRiskHomeWithRadarBadgeTabsAndDoubleBackExit() throws Exception {
        // Status type 2 is what routes the splash here; StartActivityTest shows type 1 going to
        // MainActivity and type 3 to LoginActivity.
        storeSession("13800000002", 2);
        Robolectric.buildActivity(StartActivity.class).setup();
        // The splash starts its next screen after setup returns, so the test polls until an intent
        // is queued before taking it.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent home = nextStarted();
        assertEquals(MainRiskActivity.class.getName(), startedClass(home));

        final MainRiskActivity risk = Robolectric.buildActivity(MainRiskActivity.class, home).setup().get();
        // The dashboard fragment's view exists right after setup, but the badge view is looked up
        // only once the condition below turns true.
        final View dashboard = risk.getSupportFragmentManager().findFragmentByTag("one").getView();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return dashboard.findViewById(R.id.one_tag_view) != null;
            }
        });
        // the user's seven unread trends
        TextView badge = (TextView) dashboard.findViewById(R.id.one_tag_view);
        // The badge shows the stored user's unread-trend count as plain text and is visible, not
        // hidden, when the count is non-zero.
        assertEquals("7", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        dashboard.findViewById(R.id.newCustomerRelayout).performClick();
        assertEquals(MonitorActivity.class.getName(), startedClass(nextStarted()));
        settle();
        dashboard.findViewById(R.id.settingImageView).performClick();
        assertEquals(SettingActivity.class.getName(), startedClass(nextStarted()));
        settle();

        FragmentManager fm = risk.getSupportFragmentManager();
        // Both fragments stay attached and can be found by tag; switching tabs only swaps which
        // one is hidden, and the home button restores the first state.
        risk.findViewById(R.id.main_push_btn).performClick();
        settle();
        assertTrue(fm.findFragmentByTag("one").isHidden());
        assertFalse(fm.findFragmentByTag("two").isHidden());
        risk.findViewById(R.id.main_home_btn).performClick();
        settle();
        assertFalse(fm.findFragmentByTag("one").isHidden());
        assertTrue(fm.findFragmentByTag("two").isHidden());

        // The two presses follow each other with nothing in between, so the second lands while the
        // first one's toast is still the latest, and only then does the activity finish.
        risk.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(risk.isFinishing());
        risk.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(risk.isFinishing());
    }
}
