/*
 * Hosts one BaseBrowserFragment that loads a URL taken from the starting intent. onCreate reads
 * the extras first: toolbar title, right-menu flag, Trend model, toolbar flag, card info and
 * target URL. It then builds the fragment with them and places it in id_content. The activity
 * forwards toolbar clicks, keyboard show/hide events and the back key, and the fragment can toggle
 * the bottom menu through a listener. onResume hides the main layout whenever no network is
 * available.
 */
package com.platform.ea.ui.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.orhanobut.logger.Logger;
import com.platform.ea.R;
import com.platform.ea.model.CompItem;
import com.platform.ea.model.IdCard;
import com.platform.ea.model.Trend;
import com.platform.ea.tools.InputTools;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.tools.NetWorkUtils;
import com.platform.ea.ui.base.BaseActivity;
import com.platform.ea.ui.base.BaseBrowserFragment;
import com.platform.ea.ui.base.BaseWebJsListener;
import com.platform.ea.widget.MainBottomGroupView;
import com.platform.ea.widget.ResizeLayout;
import com.platform.ea.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览器界面，负责承载BaseBrowserFragment的显示。
 */
public class BaseBrowserActivity extends BaseActivity {
    private final static String TAG = BaseBrowserActivity.class.getSimpleName();
    @InjectView(R.id.bottom_menu)
    MainBottomGroupView mBottomGroupView;
    @InjectView(R.id.bottom_layout)
    LinearLayout mBottomLinearLayout;
    @InjectView(R.id.root_layout)
    ResizeLayout mRootLayout;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.toolarLayout)
    LinearLayout mToolbarLayout;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    private BaseBrowserFragment browserFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private IdCard idCard = new IdCard();
    private Trend trend;
    public String targetUrl="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brower);
        ButterKnife.inject(this);
        Logger.init(TAG);
        String toolbarTitle = getIntent().getStringExtra("TOOLBAR_TITLE");
        String isShowRight = getIntent().getStringExtra("IS_SHOW_RIGHT");
        // The Trend stays null if no MODEL extra is given; the right-menu click below dereferences
        // it.
        trend = (Trend) getIntent().getSerializableExtra("MODEL");
        // An empty or missing TOOLBAR_TITLE falls back to a fixed default title.
        if (!TextUtils.isEmpty(toolbarTitle)) {
            mToolbar.setTitle(toolbarTitle);
        } else {
            mToolbar.setTitle("社会舆情");
        }
        // Any non-empty IS_SHOW_RIGHT value enables the right menu, so even the string "false"
        // turns it on.
        if (!TextUtils.isEmpty(isShowRight)) {
            mToolbar.setRightMenu("企业详情");
            mToolbar.setRightMenuColor(R.color.blue_);
        }
        mToolbar.setLeftMenu(R.drawable.ic_arrow_left_black);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
                switch (v.getId()) {
                    case R.id.right:
                        Intent intent = new Intent();
                        CompItem compItem = new CompItem();
                        // Copies the Trend's company type (converted to a string), company id and
                        // organisational number into a CompItem, which the company info screen
                        // receives as MODEL.
                        compItem.setComp_type(String.valueOf(trend.getComp_type()));
                        compItem.setQxb_comp_id(trend.getQxb_comp_id());
                        compItem.setOrganizational_union_no(trend.getOrganizational_union_no());
                        intent.putExtra("MODEL", compItem);
                        intent.setClass(mThis, CompanyInfoActivity.class);
                        startActivity(intent);
                        IntentUtil.startTransition(mThis);
                        break;
                    // Both the left icon and the left text close the activity with the finishing
                    // transition.
                    case R.id.leftIcon:
                    case R.id.left:
                        finish();
                        IntentUtil.finishTransition(BaseBrowserActivity.this);
                        break;
                }
            }
        });
       // The toolbar row is shown only when IS_NEED_TOOLBAR is non-empty; by default it is hidden.
       if (!TextUtils.isEmpty(IntentUtil.from(this).getString("IS_NEED_TOOLBAR"))){
           mToolbarLayout.setVisibility(View.VISIBLE);
        }else{
           mToolbarLayout.setVisibility(View.GONE);
       }


        fragmentManager = getSupportFragmentManager();
        // Replaces the field's initial empty IdCard with whatever IntentUtil returns for
        // CARD_INFO.
        idCard =  IntentUtil.from(BaseBrowserActivity.this).getObject("CARD_INFO", IdCard.class);
        targetUrl = IntentUtil.from(this).getString("TARGET_URL");
        // Must run after idCard and targetUrl are read, because initFragment passes both to the
        // fragment.
        initFragment();
        // Relays the root layout's keyboard state to the fragment, so it can adjust its page when
        // the soft keyboard appears or disappears.
        mRootLayout.setOnkbdStateListener(new ResizeLayout.onKybdsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                switch (state) {
                    // keyboard shown
                    case ResizeLayout.KEYBOARD_STATE_SHOW:
                        if (browserFragment != null) {
                            browserFragment.showKybdsChange();
                        }
                        break;
                    // keyboard hidden
                    case ResizeLayout.KEYBOARD_STATE_HIDE:
                        if (browserFragment != null) {
                            browserFragment.hideKybdsChange();
                        }
                        break;
                }
            }
        });
    }

    // 初始化fragment
     private void initFragment() {
        // initFragment is only called from onCreate, where this field is still null, so a new
        // fragment is created each time.
        if (browserFragment == null) {
            browserFragment = new BaseBrowserFragment();
        }
        browserFragment.setIdCard(idCard);
        browserFragment.setBaseWebJsListener(new BaseWebJsListener() {
            @Override
            public void switchFragmentPage(int nType, String url) {
            }

            @Override
            public void isShowBottomMenu(final boolean isShow) {
                // View.post queues the visibility change on the UI thread, so the listener can be
                // called from any thread.
                mBottomLinearLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mBottomLinearLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
        // The URL is handed over before the transaction commits, so the fragment has it before it
        // is attached.
        browserFragment.refreshPage(targetUrl);
        fragments.add(browserFragment);
        fragmentTransaction = fragmentManager.beginTransaction();
        // Puts the fragment under tag "one" into id_content, in place of one the system restored
        // when it re-created this activity, then commits.
        fragmentTransaction.replace(R.id.id_content, browserFragment, "one");
        fragmentTransaction.show(browserFragment);
        fragmentTransaction.commit();
    }

    /**
     * Hides the soft keyboard through the bottom layout's window before finishing with the same
     * transition as the toolbar's left button.
     */
    public void closeActivity() {
        InputTools.hideKeyboard(mBottomLinearLayout);
        finish();
        IntentUtil.finishTransition(BaseBrowserActivity.this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume, so the main layout reappears once a network is available
        // again.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            //no network
            mMainLayout.setVisibility(View.GONE);
        } else {
            //network available
            mMainLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press goes to the fragment's OnBackKey and is consumed. The activity does
        // not finish here unless the fragment does so. Repeated presses from a held key and all
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            browserFragment.OnBackKey();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
