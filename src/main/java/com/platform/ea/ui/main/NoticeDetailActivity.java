/*
 * Shows one announcement. The Trend passed in the launching Intent under the "MODEL" extra fills
 * the title, minute-precision time and content views, and the toolbar's left icon or left area
 * closes the screen with the closing animation.
 */
package com.platform.ea.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.platform.ea.R;
import com.platform.ea.model.Trend;
import com.platform.ea.tools.DateUtils;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.ui.base.BaseActivity;
import com.platform.ea.widget.Toolbar;

/**
 * 公告详情：显示传入的动态(MODEL)的标题、时间和内容
 */
public class NoticeDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("公告详情");
        toolbar.setLeftMenu(R.drawable.ic_arrow_left_black);
        toolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
                // Both the icon and the area around it count as back; all other toolbar clicks are
                // ignored.
                if (v.getId() == R.id.leftIcon || v.getId() == R.id.left) {
                    finish();
                    IntentUtil.animateClose(NoticeDetailActivity.this);
                }
            }
        });

        // The extra must be a Serializable Trend, or the cast throws. The views are filled once
        // here, so later changes to that object are not shown.
        Trend trend = (Trend) getIntent().getSerializableExtra("MODEL");
        ((TextView) findViewById(R.id.noticeTitleTextView)).setText(trend.getTitle());
        ((TextView) findViewById(R.id.noticeTimeTextView)).setText(DateUtils.formatDateMinute(trend.getCreate_time()));
        ((TextView) findViewById(R.id.noticeContentTextView)).setText(trend.getContent());
    }
}
