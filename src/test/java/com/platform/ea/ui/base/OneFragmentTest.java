/*
 * Exercises the home dashboard fragment tagged "one" inside MainActivity with a stored session.
 * The first test waits for the server's counts to reach the badges and taps each row and corner
 * icon to check what each opens. It then switches tabs away and back to see the cleared counts,
 * and takes the photo dialog's foot choice over to the "two" web tab. The second test detaches and
 * reattaches the fragment to check that a rebuilt view fetches its badges on its own.
 */
package com.platform.ea.ui.base;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.platform.ea.Api;
import com.platform.ea.AppTestBase;
import com.platform.ea.R;
import com.platform.ea.ui.main.BaseBrowserActivity;
import com.platform.ea.ui.main.MainActivity;
import com.platform.ea.ui.main.MonitorActivity;
import com.platform.ea.ui.main.SettingActivity;
import com.platform.ea.widget.ChoosePhotoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home dashboard: badges from the server, the rows, settings, radar and add customer. */
@RunWith(RobolectricTestRunner.class)
public class OneFragmentTest extends AppTestBase {

    /** The badge's text, or null when it is not shown. */
    static String badge(View root, int id) {
        TextView v = root.findViewById(id);
        // A badge that is INVISIBLE or GONE reads the same as one missing from the layout, so
        // callers can wait for null to mean hidden.
        return v == null || v.getVisibility() != View.VISIBLE ? null : v.getText().toString();
    }

    @Test
    public void dashboardBadgesRowsAndAddCustomer() throws Exception {
        storeSession(PHONE, 1);
        server.setVersion(1, "1");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final FragmentManager fm = main.getSupportFragmentManager();
        final View root = fm.findFragmentByTag("one").getView();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return badge(root, R.id.one_tag_view) != null && badge(root, R.id.four_tag_view) != null;
            }
        });
        // data: message 3, credit 120, loan 0; twelve unread trends
        assertEquals("3", badge(root, R.id.one_tag_view));
        // Worked case: a credit count of 120 is shown as 99+ rather than as its number, while the
        // loan count of 0 hides its badge instead of showing 0.
        assertEquals("99+", badge(root, R.id.three_tag_view));
        assertNull(badge(root, R.id.two_tag_view));
        assertEquals("12", badge(root, R.id.four_tag_view));

        // The two arrays are read by the same index, so row i must pair with url i; adding a row
        // means adding its url at the same place.
        int[] rows = {R.id.msgRelayout, R.id.newCreditRelayout, R.id.loanRelayout, R.id.invitationRelayout};
        String[] urls = {Api.getMessageUrl(), Api.getCreditUrl(), Api.getLoanUrl(), Api.getInvitationUrl()};
        for (int i = 0; i < rows.length; i++) {
            root.findViewById(rows[i]).performClick();
            Intent page = nextStarted();
            assertEquals(BaseBrowserActivity.class.getName(), startedClass(page));
            // Each row opens BaseBrowserActivity and passes its page through the TARGET_URL extra.
            assertEquals(urls[i], page.getStringExtra("TARGET_URL"));
            settle();
        }
        root.findViewById(R.id.newCustomerRelayout).performClick();
        assertEquals(MonitorActivity.class.getName(), startedClass(nextStarted()));
        settle();
        root.findViewById(R.id.settingImageView).performClick();
        assertEquals(SettingActivity.class.getName(), startedClass(nextStarted()));
        settle();

        // shown again, the dashboard reads the counts the corner clicks cleared on the server
        main.findViewById(R.id.main_near_btn).performClick();
        settle();
        main.findViewById(R.id.main_home_btn).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return badge(root, R.id.one_tag_view) == null && badge(root, R.id.three_tag_view) == null;
            }
        });
        // Only the message and credit badges were cleared by the clicks; the trend count stays at
        // 12.
        assertEquals("12", badge(root, R.id.four_tag_view));

        root.findViewById(R.id.addUserRelayout).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo instanceof ChoosePhotoDialog && photo.isShowing());
        // The dialog's foot choice closes it and switches the bottom tabs, hiding "one" and
        // showing "two", whose web view then loads the profile page.
        photo.findViewById(R.id.footEditTextView).performClick();
        assertFalse(photo.isShowing());
        settle();
        assertTrue(fm.findFragmentByTag("one").isHidden());
        assertFalse(fm.findFragmentByTag("two").isHidden());
        WebView web = fm.findFragmentByTag("two").getView().findViewById(R.id.baseWebView);
        assertEquals(Api.getProfileUrl(), shadowOf(web).getLastLoadedUrl());
    }

    /** The dashboard's view made again (as on return from the back stack) shows its badges again. */
    @Test
    public void recreatedViewShowsItsBadges() throws Exception {
        storeSession(PHONE, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment one = fm.findFragmentByTag("one");
        // Detach followed by attach throws the fragment's view away and builds a new one, so the
        // root must be read after the attach; the earlier view would never see the new badges.
        fm.beginTransaction().detach(one).commitNow();
        fm.beginTransaction().attach(one).commitNow();
        final View root = one.getView();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "3".equals(badge(root, R.id.one_tag_view)) && "12".equals(badge(root, R.id.four_tag_view));
            }
        });
    }
}
