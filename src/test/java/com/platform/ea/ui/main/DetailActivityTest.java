/*
 * Taps the first row of the monitor's dynamic feed and builds DetailActivity from the Intent that
 * tap started. It then checks the article's label=value rows and the toolbar title. A tap on the
 * toolbar's right button must start CompanyInfoActivity with a CompItem in MODEL that carries the
 * trend's organisation number and company type.
 */
package com.platform.ea.ui.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.platform.ea.R;
import com.platform.ea.model.CompItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest extends RadarTests {

    /** A detail trend opened from the feed shows its article as label / value rows; the company button opens the profile. */
    @Test
    public void detailRowsAndCompanyButton() throws Exception {
        MonitorActivity monitor = openMonitor();
        row(list(monitor.dynamicFragment.getView()), 1).performClick();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, nextStarted()).setup().get();
        final RecyclerView rows = list(detail.findViewById(android.R.id.content));
        // All five rows must be loaded before layout, or the children checked below would be
        // incomplete.
        await(() -> rows.getAdapter().getItemCount() == 5);
        // A RecyclerView only has child views for laid-out rows, and getChildCount counts only
        // those, so layoutAll runs first.
        layoutAll(rows);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each entry joins a row's label and value with "=", so one string holds a whole row.
            shown.add(text(rows.getChildAt(i), R.id.companyTextView) + "=" + text(rows.getChildAt(i), R.id.detailTextView));
        }
        // contains makes the check independent of row order, and the message prints every row on
        // failure.
        assertTrue(shown.toString(), shown.contains("变更前=王强") && shown.contains("变更后=张伟") && shown.contains("公司名称=上海恒远机械制造有限公司"));
        assertEquals("工商变更", text(detail.findViewById(R.id.toolbar), R.id.title));

        detail.findViewById(R.id.right).performClick();
        Intent profile = nextStarted();
        assertEquals(CompanyInfoActivity.class.getName(), startedClass(profile));
        // The extra is read back as a Serializable and cast, so CompItem must stay Serializable
        // for this hand-over.
        CompItem company = (CompItem) profile.getSerializableExtra("MODEL");
        assertEquals("91310115MA1H7A0011", company.getOrganizational_union_no());
        assertEquals("1", company.getComp_type());
    }
}
