/*
 * Hosts a toolbar and a two-tab pager of client pages inside a fragment. onCreateView inflates the
 * layout and binds the annotated views, and onViewCreated sets up the toolbar before calling
 * initView. initView makes both pages once, keeps them in fields, puts them into a pager adapter
 * that uses the child fragment manager, and then links the tab strip to the pager.
 */
package com.platform.ea.ui.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.orhanobut.logger.Logger;
import com.platform.ea.R;
import com.platform.ea.widget.ChoosePhotoDialog;
import com.platform.ea.widget.SlidingTabLayout;
import com.platform.ea.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户管理界面
 */
public class TwoFragment extends Fragment {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.contentPager)
    ViewPager mContentPager;
    @InjectView(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTabLayout;
    /**
     * Holds the pager's pages in order; FragAdapter keeps this same list, so its contents set the
     * page count.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Created on first use and kept, so when the view is recreated the pager gets the same
     * fragment instances back.
     */
    public Fragment myCustomersPage;
    public Fragment prospectsPage;
    private FragmentManager mFragmentManager;
    private final static String TAG = TwoFragment.class.getSimpleName();
    private ChoosePhotoDialog choosePhotoDialog = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootViews = inflater.inflate(R.layout.layout_two, container, false);
        ButterKnife.inject(this, rootViews);
        Logger.init(TAG);
        return rootViews;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar.setTitle("客户管理");
        mToolbar.setSubRightMenu(R.drawable.ic_toolar_search);
        mToolbar.setRightMenu(R.drawable.ic_toolar_adduser);

        initView();
    }

    private void initView() {
        // Both pages are separate instances of TwoTabOneFragment.
        if (myCustomersPage == null) {
            myCustomersPage = new TwoTabOneFragment();
        }
        if (prospectsPage == null) {
            prospectsPage = new TwoTabOneFragment();
        }
        // The child manager nests the pages inside this fragment; FragmentPagerAdapter reuses a
        // page it has already added and calls getItem only for pages it has not.
        mFragmentManager = getChildFragmentManager();
        // A recreated view fills the list afresh, so it keeps its two pages.
        fragments.clear();
        fragments.add(myCustomersPage);
        fragments.add(prospectsPage);
        mContentPager.setAdapter(new FragAdapter(mFragmentManager, fragments));

        // Alpha 0 gives a fully transparent divider color, so no dividers show between the tabs.
        mSlidingTabLayout.setDividerColors(Color.argb(0, 0, 0, 0));
        mSlidingTabLayout.setSelectedIndicatorColors(Color.argb(255, 0x59, 0xa9, 0xff));
        mSlidingTabLayout.setCustomTabView(R.layout.tab_view, R.id.tabText);
        // The pager has its adapter by now, so the tab strip is linked to a pager that already
        // holds both pages.
        mSlidingTabLayout.setViewPager(mContentPager);
    }


    /**
     * Serves pages from the shared list, with titles taken from a fixed list of two.
     */
    public class FragAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;
        private List<String> mTitleList;

        public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
            mTitleList = new ArrayList<>();
            // Only positions 0 and 1 have titles, so the page list must stay at two entries.
            mTitleList.add("我的客户");
            mTitleList.add("待开发客户");
        }

        @Override
        public Fragment getItem(int position) {
            return this.mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }
    }
}
