/*
 * Opens CompanyInfoActivity with a company model in the MODEL extra over a stored session, then
 * checks the eight template sections listed in SECTIONS. The first test checks the sync time, the
 * base fields and the row count of each non-base section. It also checks that only the base
 * section starts expanded and that two taps on a section's switch restore its start state. The
 * second test opens a company with most sections missing or empty and checks which ones hide.
 * Every assertion runs after open has seen the company name in the toolbar title.
 */
package com.platform.ea.ui.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.platform.ea.AppTestBase;
import com.platform.ea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.platform.ea.ui.main.MonitorOptionsActivityTest.company;
import static com.platform.ea.ui.main.MonitorOptionsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The company profile's eight sections fill from the server, collapse and expand, and hide when empty. */
@RunWith(RobolectricTestRunner.class)
public class CompanyInfoActivityTest extends AppTestBase {

    /**
     * The order here is the index order that the rows and visible arrays in the tests rely on, so
     * reordering it breaks both tests.
     */
    private static final int[] SECTIONS = {R.id.companyBaseTemplateView, R.id.companyAssureTemplateView,
            R.id.companyAssureBusTemplateView, R.id.companyOnAssureBusTemplateView, R.id.companyMainMenTemplateView,
            R.id.companyShareholderTemplateView, R.id.companyChangeTemplateView, R.id.companyMainBranchTemplateView};

    /**
     * storeSession(PHONE, 1) runs before the activity is built so its requests carry a stored
     * session.
     */
    private CompanyInfoActivity open(int no, String orgNo, final String name, String compType) throws Exception {
        storeSession(PHONE, 1);
        Intent intent = new Intent().putExtra("MODEL", company(no, orgNo, name, compType));
        final CompanyInfoActivity activity = Robolectric.buildActivity(CompanyInfoActivity.class, intent).setup().get();
        // Returns only once the toolbar title equals the company name, so callers can assert on
        // the view at once.
        await(() -> name.equals(text(activity.findViewById(R.id.toolbar), R.id.title)));
        return activity;
    }

    /** ButterKnife's click listener takes one tap per turn of the looper. */
    private static void tap(View v) {
        // Idling before the click rather than after runs the previous tap's posted task first, and
        // leaves the click's own visibility change for the caller to check right away.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    @Test
    public void fillsEverySectionAndTogglesIt() throws Exception {
        CompanyInfoActivity a = open(1001, "91310115MA1H7A0011", "上海恒远机械制造有限公司", "1");
        assertEquals("同步时间：2024-05-20 08:00:00", ((TextView) a.findViewById(R.id.buildDateTextView)).getText().toString());
        View base = a.findViewById(R.id.companyBaseTemplateView);
        assertEquals("贷款企业", text(base, R.id.paiNameTextView));
        assertEquals("021-58881234", text(base, R.id.legalPhoneTextView));
        assertEquals("310115000123456", text(base, R.id.regNoTextView));
        assertEquals("contact@hengyuan.example.com", text(base, R.id.emailTextView));
        // Expected child counts for SECTIONS[1] to SECTIONS[7], read as rows[i - 1]. For example,
        // i = 4 (the main-men section) expects rows[3] = 2.
        int[] rows = {1, 1, 1, 2, 2, 2, 1};
        for (int i = 0; i < SECTIONS.length; i++) {
            View section = a.findViewById(SECTIONS[i]);
            assertEquals(View.VISIBLE, section.getVisibility());
            View body = section.findViewById(R.id.companyInfoAllLayout);
            // Only section 0, the base, starts expanded; every other body starts GONE.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, body.getVisibility());
            // The base section is skipped here because its rows are fixed fields, checked above.
            if (i > 0) {
                assertEquals(rows[i - 1], ((ViewGroup) section.findViewById(R.id.forLinearLayout)).getChildCount());
            }
            // The first tap flips the body and the second flips it back; for section 0 that is
            // VISIBLE, then GONE, then VISIBLE again.
            tap(section.findViewById(R.id.switchLayout));
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, body.getVisibility());
            tap(section.findViewById(R.id.switchLayout));
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, body.getVisibility());
        }
        // After the loop every section is back in its start state, so these checks read the first
        // row of each list section.
        View guarantors = a.findViewById(R.id.companyAssureBusTemplateView);
        assertEquals("北京华信科技发展有限公司", text(guarantors, R.id.nameTextView));
        View guaranteed = a.findViewById(R.id.companyOnAssureBusTemplateView);
        assertEquals("江苏瑞丰新材料股份有限公司", text(guaranteed, R.id.nameTextView));
        View shareholders = a.findViewById(R.id.companyShareholderTemplateView);
        assertEquals("300", text(shareholders, R.id.shoudTextView));
        View changes = a.findViewById(R.id.companyChangeTemplateView);
        assertEquals("2024-05-18 - 法定代表人", text(changes, R.id.titleTextView));
    }

    @Test
    public void hidesMissingAndEmptySections() throws Exception {
        // Company type "3" and its data exercise the hiding rules that the comment below spells
        // out section by section.
        CompanyInfoActivity a = open(1003, "91440300MA5DK20033", "深圳市鹏达物流有限公司", "3");
        View base = a.findViewById(R.id.companyBaseTemplateView);
        // Two type labels joined by a comma, where type "1" in the first test gives one label.
        assertEquals("贷款企业,担保企业", text(base, R.id.paiNameTextView));
        // Missing phone and ID values show a dash placeholder instead of an empty field.
        assertEquals("—", text(base, R.id.legalPhoneTextView));
        assertEquals("—", text(base, R.id.legalPersonIdTextView));
        // shown: base and shareholders; missing: persons, assureComps, changerecords, branches; empty: loanComps, employees
        int[] visible = {View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE};
        // The message carries the index, so a failure names the section that broke.
        for (int i = 0; i < SECTIONS.length; i++) {
            assertEquals("section " + i, visible[i], a.findViewById(SECTIONS[i]).getVisibility());
        }
    }
}
