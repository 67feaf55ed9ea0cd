/*
 * Shows the change-login-password screen. onCreate inflates the layout, binds the toolbar through
 * ButterKnife, sets the title and back icon, and closes the screen with the close animation when
 * the left icon or area is tapped. The other lifecycle overrides only call the superclass.
 */
package com.platform.ea.ui.main;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.orhanobut.logger.Logger;
import com.platform.ea.R;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.ui.base.BaseActivity;
import com.platform.ea.widget.Toolbar;

/**
 * 修改登录密码
 */
public class ChangePwdActivity extends BaseActivity {


    private static final String TAG = ChangePwdActivity.class.getSimpleName();
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_pwd);

        // Must follow setContentView so the toolbar exists before its title and listener are set.
        ButterKnife.inject(this);


        Logger.init(TAG);

        mToolbar.setTitle("修改登录密码");
        mToolbar.setLeftMenu(R.drawable.ic_arrow_left_black);



        // Only the left icon or area is handled; other toolbar clicks do nothing.
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
                if (v.getId() == R.id.leftIcon || v.getId() == R.id.left) {
                    ChangePwdActivity.this.finish();
                    IntentUtil.animateClose(ChangePwdActivity.this);
                }
            }
        });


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



}
