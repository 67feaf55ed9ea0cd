/*
 * Shows a monitoring screen: a toolbar above a ViewPager of three fragments, with a sliding tab
 * strip whose titles come from tabTitles. The toolbar's left item closes the screen. Its right
 * item toggles between all messages and unread only and passes the choice to the first page's
 * fragment; that icon is shown only while the first page is selected. updateEnterpriseTitle can
 * put a count into the third tab's title.
 */
package com.platform.ea.ui.main;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.platform.ea.widget.SlidingTabLayout;
import com.orhanobut.logger.Logger;
import com.platform.ea.R;
import com.platform.ea.tools.DisplayUtils;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.ui.base.BaseActivity;
import com.platform.ea.ui.base.ThreeTabThreeFragment;
import com.platform.ea.ui.base.TwoTabOneFragment;
import com.platform.ea.ui.base.TwoTabTwoFragment;
import com.platform.ea.widget.ToastDialog;
import com.platform.ea.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

public class MonitorActivity extends BaseActivity {
    private final String TAG = MonitorActivity.class.getSimpleName();

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.contentPager)
    ViewPager mContentPager;
    private FragAdapter pagerAdapter;

    private SlidingTabLayout tabLayout;
    private List<String> tabTitles;                         // 标题
    /**
     * Page order is 0 dynamic, 1 overview, 2 enterprise, and tabTitles follows the same order.
     * This same list object is handed to FragAdapter.
     */
    private List<Fragment> pageFragments = new ArrayList<>();        // 页面Fragment
    private FragmentManager fragmentManager;
    /**
     * Public so other code can reach the page fragments; initViews creates each one only if it is
     * still null.
     */
    public Fragment dynamicFragment;
    public Fragment overviewFragment;
    public Fragment enterpriseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);
        ButterKnife.inject(this);
        Logger.init(TAG);
        mToolbar.setTitle("雷达监控");
        mToolbar.setLeftMenu(R.drawable.ic_arrow_left_black);
        // read_ing matches showAll's starting value of true.
        mToolbar.setRightMenu(R.drawable.read_ing);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                // The left icon or its area closes the screen. The right icon or its area flips
                // showAll, swaps the icon to read_ing for all or read_ed for unread only, and
                // shows a toast naming the new mode.
                if (view.getId() == R.id.leftIcon || view.getId() == R.id.left) {
                    finish();
                    IntentUtil.afterFinish(MonitorActivity.this);
                } else if (view.getId() == R.id.rightIcon || view.getId() == R.id.right) {
                    if (!showAll) {
                        mToolbar.setRightMenu(R.drawable.read_ing);
                        showAll = true;
                        ToastDialog.makeText(mThis, "所有信息").showDialog();
                    } else {
                        mToolbar.setRightMenu(R.drawable.read_ed);
                        showAll = false;
                        ToastDialog.makeText(mThis, "仅看未读信息").showDialog();
                    }
                    // 通知子fragment,切换状态
                    if (dynamicFragment != null) {
                        ((TwoTabOneFragment) dynamicFragment).switchStateIsRead(showAll);
                    }
                }
            }
        });

        initViews();
    }

    /**
     * true lists all messages and false lists only unread ones. The value is kept across page
     * changes so page 0 can restore the matching icon.
     */
    private boolean showAll = true;

    private void initViews() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tl_3);
        if (dynamicFragment == null) {
            dynamicFragment = new TwoTabOneFragment();
        }
        if (overviewFragment == null) {
            overviewFragment = new TwoTabTwoFragment();
        }
        if (enterpriseFragment == null) {
            enterpriseFragment = new ThreeTabThreeFragment();
        }
        fragmentManager = getSupportFragmentManager();
        pageFragments.add(dynamicFragment);
        pageFragments.add(overviewFragment);
        pageFragments.add(enterpriseFragment);
        tabTitles = new ArrayList<>();
        tabTitles.add("动态");
        tabTitles.add("概况");
        tabTitles.add("监控企业");

        pagerAdapter = new FragAdapter(fragmentManager, pageFragments);
        mContentPager.setAdapter(pagerAdapter);

        // Each tab gets a third of the screen width in pixels, converted to dp; for example, a
        // 1080 px screen gives 360 px per tab before conversion.
        tabLayout.setTabWidth(DisplayUtils.px2dp(MonitorActivity.this, DisplayUtils.getScreenWidth(this) / 3));
        tabLayout.setTabPadding(0);
        tabLayout.setTextsize(14);
        tabLayout.setViewPager(mContentPager);
        tabLayout.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // A limit of 3 exceeds the two other pages, so all three fragments stay created while
        // paging.
        mContentPager.setOffscreenPageLimit(3);

        mContentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mToolbar.setRightMenu(showAll ? R.drawable.read_ing : R.drawable.read_ed);
                } else {
                    mToolbar.hiddenRight();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

    }

    /**
     * Counts of 0 or below leave the title unchanged. For example, 5 sets the third tab to
     * 监控企业(5), and both the adapter and the tab strip are notified so the new text is drawn.
     */
    public void updateEnterpriseTitle(int count) {
        if (count <= 0) return;
        tabTitles.set(2, String.format("监控企业(%s)", count));
        pagerAdapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();
    }

    /**
     * Serves pages from the list it is given and reads titles from the outer tabTitles, so a
     * changed title appears after notifyDataSetChanged.
     */
    public class FragAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments; // ViewPager相应的集合数据

        public FragAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
