/*
 * Opens the monitor-options screen for one company, passed under "MODEL" as the companies tab
 * would pass it, and waits for nine rows. Row 0 carries the company header together with the first
 * monitor item, and later rows carry only an item. Clicking the header starts CompanyInfoActivity
 * with the same company. Clicking an item starts ChangeDetailActivity with the item's title and a
 * CompItem that joins the item's id to the company's numbers.
 */
package com.platform.ea.ui.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.platform.ea.AppTestBase;
import com.platform.ea.R;
import com.platform.ea.model.CompItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A monitored company's header and monitor items; the header opens the profile, an item its changes. */
@RunWith(RobolectricTestRunner.class)
public class MonitorOptionsActivityTest extends AppTestBase {

    /** The company as the companies tab hands it on. */
    static CompItem company(int no, String orgNo, String name, String compType) {
        // Only these four fields are set; every other field keeps its default.
        CompItem c = new CompItem();
        c.setCompany_no(no);
        c.setOrganizational_union_no(orgNo);
        c.setAll_name(name);
        c.setComp_type(compType);
        return c;
    }

    /**
     * Throws ClassCastException if the view under id is not a TextView, and NullPointerException
     * if no view has that id.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsHeaderAndItemsAndOpensThem() throws Exception {
        storeSession(PHONE, 1);
        Intent intent = new Intent().putExtra("MODEL", company(1001, "91310115MA1H7A0011", "上海恒远机械制造有限公司", "1"));
        MonitorOptionsActivity activity = Robolectric.buildActivity(MonitorOptionsActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // More than one laid-out child is needed as well, so that positions 0 and 1 both have
        // views for findViewByPosition.
        await(() -> list.getAdapter().getItemCount() == 9 && list.getChildCount() > 1);

        // The first position shows the header layout and the first item's tag and detail in the
        // same row.
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.companyInfoLayout).getVisibility());
        assertEquals("上海恒远机械制造有限公司", text(first, R.id.companyTextView));
        assertEquals("91310115MA1H7A0011", text(first, R.id.orgNoTextView));
        assertEquals("存续", text(first, R.id.tagStatusView));
        assertEquals("张伟", text(first, R.id.nameTextView));
        assertEquals("500万", text(first, R.id.regMoneyTextView));
        assertEquals("2008-05-12", text(first, R.id.buildDateTextView));
        assertEquals(View.VISIBLE, first.findViewById(R.id.daikuanView).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.danbaoView).getVisibility());
        assertEquals("工商变更", text(first, R.id.tagTextView));
        assertEquals("有1条变更信息", text(first, R.id.detailTextView));
        View second = list.getLayoutManager().findViewByPosition(1);
        // Rows after the first keep the header layout but set it to GONE.
        assertEquals(View.GONE, second.findViewById(R.id.companyInfoLayout).getVisibility());
        assertEquals("法院判决", text(second, R.id.tagTextView));

        first.findViewById(R.id.companyInfoLayout).performClick();
        Intent started = nextStarted();
        assertEquals(CompanyInfoActivity.class.getName(), startedClass(started));
        // The profile screen gets a CompItem under the same "MODEL" key, carrying the organisation
        // number that was passed in.
        assertEquals("91310115MA1H7A0011", ((CompItem) started.getSerializableExtra("MODEL")).getOrganizational_union_no());

        second.findViewById(R.id.itemLayout).performClick();
        started = nextStarted();
        assertEquals(ChangeDetailActivity.class.getName(), startedClass(started));
        assertEquals("法院判决", started.getStringExtra("TITLE_NAME"));
        CompItem item = (CompItem) started.getSerializableExtra("MODEL");
        // Item id 19 comes from the loaded item list, while the organisation number and company
        // number (1001) come from the company passed in, so the detail screen gets both.
        assertEquals(19, item.getItem_id());
        assertEquals("91310115MA1H7A0011", item.getOrganizational_union_no());
        assertEquals(1001, item.getCompany_no());
    }
}
