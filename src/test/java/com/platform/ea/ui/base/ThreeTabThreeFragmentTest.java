/*
 * Tests the companies tab of MonitorActivity, reached through its enterpriseFragment field. The
 * first test checks the list and its header count, and a keyword search submitted through the
 * keyboard's search action. It also checks that a row tap hands the company to
 * MonitorOptionsActivity and that the full list comes back once the text is emptied. The second
 * test checks the page number after an offline pull up, a pull down after an empty page, and an
 * answer that lands while the view is detached.
 */
package com.platform.ea.ui.base;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.platform.ea.AppTestBase;
import com.platform.ea.R;
import com.platform.ea.model.CompItem;
import com.platform.ea.ui.main.MonitorActivity;
import com.platform.ea.ui.main.MonitorOptionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The radar's companies tab lists, searches and opens the user's monitored companies. */
@RunWith(RobolectricTestRunner.class)
public class ThreeTabThreeFragmentTest extends AppTestBase {

    @Test
    public void listsSearchesAndOpensCompanies() throws Exception {
        storeSession(PHONE, 1);
        MonitorActivity activity = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        View tab = activity.enterpriseFragment.getView();
        final RecyclerView list = tab.findViewById(R.id.recyclerView);
        final View root = activity.getWindow().getDecorView();
        // The header text includes the count, so waiting on both makes sure the list and its
        // header agree at four.
        await(() -> list.getAdapter().getItemCount() == 4 && shows(root, "监控企业(4)"));
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("上海恒远机械制造有限公司", ((TextView) row.findViewById(R.id.companyTextView)).getText().toString());
        assertEquals("5条未读预警", ((TextView) row.findViewById(R.id.detailTextView)).getText().toString());
        assertEquals("1条已读预警", ((TextView) row.findViewById(R.id.detail2TextView)).getText().toString());
        assertEquals("2023-01-10", ((TextView) row.findViewById(R.id.dateTextView)).getText().toString());

        EditText search = tab.findViewById(R.id.searchEditText);
        search.setText("鹏达");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting on the child count as well as the adapter count makes sure the layout has
        // rebound the single row before position 0 is read.
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("深圳市鹏达物流有限公司", ((TextView) row.findViewById(R.id.companyTextView)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.daiIconView).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.baoIconView).getVisibility());

        row.performClick();
        Intent started = nextStarted();
        assertEquals(MonitorOptionsActivity.class.getName(), startedClass(started));
        // The row's CompItem travels as the serializable MODEL extra and keeps its organization
        // number.
        assertEquals("91440300MA5DK20033", ((CompItem) started.getSerializableExtra("MODEL")).getOrganizational_union_no());

        // Only setText is called here, with no search action, so emptying the field by itself
        // brings back all four companies.
        search.setText("");
        await(() -> list.getAdapter().getItemCount() == 4);
    }

    /** An offline pull up gives its page back; a pull up answered after a pull down, or an answer after the view went, changes nothing. */
    @Test
    public void pagingAndLateAnswers() throws Exception {
        storeSession(PHONE, 1);
        MonitorActivity activity = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        final ThreeTabThreeFragment fragment = (ThreeTabThreeFragment) activity.enterpriseFragment;
        final RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 4);
        BaseRefreshListener pull = pull(fragment.getView().findViewById(R.id.rl_modulename_refresh));

        offline(activity, pull::loadMore);
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        // mPageNumber is still 1 after the failed pull up, so the failed page is not counted and
        // the next pull up asks for page 2 again.
        assertEquals(1, (int) ReflectionHelpers.getField(fragment, "mPageNumber"));

        pull.loadMore(); // page 2 is empty
        pull.refresh();
        settle();
        // A pull down after an empty page 2 reloads page 1, giving four rows and a visible list
        // rather than an empty state.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        FragmentManager fm = activity.getSupportFragmentManager();
        // The pull down is still in flight when the view goes; settle lets its answer arrive with
        // no view, and the attach builds a fresh view that must still show four visible rows.
        pull.refresh();
        fm.beginTransaction().detach(fragment).commitNow();
        settle();
        fm.beginTransaction().attach(fragment).commitNow();
        final RecyclerView again = fragment.getView().findViewById(R.id.recyclerView);
        await(() -> again.getAdapter().getItemCount() == 4 && again.getVisibility() == View.VISIBLE);
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the given
     * string, ignoring case, anywhere under root.
     */
    static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
