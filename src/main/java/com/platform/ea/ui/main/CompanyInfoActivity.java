/*
 * Shows one company's details. It reads the company item passed in the starting intent, posts that
 * company's identifiers to the company-info API, and hands the reply to the toolbar title, the
 * sync-date label and eight section templates. onCreate sets the layout, binds the views, reads
 * the item and only then starts the load, so both the views and compItem are in place before
 * loadCompanyInfo runs. When there is no network, or the request fails, the error layout is shown
 * instead of data.
 */
package com.platform.ea.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.orhanobut.logger.Logger;
import com.platform.ea.Api;
import com.platform.ea.R;
import com.platform.ea.model.CompItem;
import com.platform.ea.model.User;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.tools.NetWorkUtils;
import com.platform.ea.tools.SharePreferenceUtils;
import com.platform.ea.ui.base.BaseActivity;
import com.platform.ea.widget.CompanyAssureBusTemplate;
import com.platform.ea.widget.CompanyAssureTemplate;
import com.platform.ea.widget.CompanyBaseTemplate;
import com.platform.ea.widget.CompanyChangeTemplate;
import com.platform.ea.widget.CompanyMainBranchTemplate;
import com.platform.ea.widget.CompanyMainMenTemplate;
import com.platform.ea.widget.CompanyOnAssureBusTemplate;
import com.platform.ea.widget.CompanyShareholderTemplate;
import com.platform.ea.widget.Toolbar;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CompanyInfoActivity extends BaseActivity {
    /**
     * Tag passed to Logger.init in onCreate.
     */
    private static final String TAG = CompanyInfoActivity.class.getSimpleName();

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.buildDateTextView)
    TextView buildDateTextView;
    @InjectView(R.id.companyBaseTemplateView)
    CompanyBaseTemplate companyBaseTemplateView;
    @InjectView(R.id.companyAssureTemplateView)
    CompanyAssureTemplate companyAssureTemplateView;
    @InjectView(R.id.companyAssureBusTemplateView)
    CompanyAssureBusTemplate companyAssureBusTemplateView;
    @InjectView(R.id.companyOnAssureBusTemplateView)
    CompanyOnAssureBusTemplate companyOnAssureBusTemplateView;
    @InjectView(R.id.companyMainMenTemplateView)
    CompanyMainMenTemplate companyMainMenTemplateView;
    @InjectView(R.id.companyShareholderTemplateView)
    CompanyShareholderTemplate companyShareholderTemplateView;
    @InjectView(R.id.companyChangeTemplateView)
    CompanyChangeTemplate companyChangeTemplateView;
    @InjectView(R.id.companyMainBranchTemplateView)
    CompanyMainBranchTemplate companyMainBranchTemplateView;
    @InjectView(R.id.errorLayout)
    FrameLayout errorLayout;

    /**
     * Company chosen by the caller, read from the "MODEL" intent extra; its union number and
     * company type are the keys sent with the request.
     */
    private CompItem compItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, because every bound view is looked up
        // as required and a missing one throws.
        setContentView(R.layout.layout_company_info);
        ButterKnife.inject(this);
        Logger.init(TAG);

        compItem = IntentUtil.with(this).getExtra("MODEL", CompItem.class);

        // The title starts empty and is replaced by the company name once the reply has been
        // parsed.
        mToolbar.setTitle("");
        mToolbar.setLeftMenu(R.drawable.ic_arrow_left_black);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
                // Taps on either the icon or the surrounding left area close the screen; all other
                // toolbar clicks are ignored.
                if (v.getId() == R.id.leftIcon || v.getId() == R.id.left) {
                    finish();
                    IntentUtil.exitAnimation(CompanyInfoActivity.this);
                }
            }
        });

        initData();
    }



    /**
     * Runs once from onCreate after the views are bound. It configures the base template first,
     * then starts the network load.
     */
    private void initData()
    {
        companyBaseTemplateView.isHiddenLayout(false);
        loadCompanyInfo();
    }



    /**
     * Checks connectivity first and, when offline, shows the error layout without sending
     * anything. Otherwise it builds a POST to the company-info endpoint and returns at once; the
     * result arrives later in the callback.
     */
    public void loadCompanyInfo()
    {
        if (!NetWorkUtils.isConnected(this)) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            User user = UserCache.loadUser(mThis);
            RequestParams params = new RequestParams(Api.buildUrl("/openapi/afterloan/AppApi/getCompInfo"));
            // The JWT header is added only when the cached user has a token; without one, the
            // request is still sent, just without that header.
            if (UserCache.hasToken(user)) {
                params.addHeader("X-JWT-Token", user.getToken());
            }
            // declares the names and types of the parameters that follow
            params.addBodyParameter("$parameter", "{organizational_union_no:String,comp_type:Integer,version:String}");


            params.addBodyParameter("organizational_union_no", compItem.getOrganizational_union_no());
            // Body parameters are strings, so the integer company type is sent as its decimal
            // text; for example, 2 becomes "2".
            params.addBodyParameter("comp_type", String.valueOf(compItem.getComp_type()));
            // The app version is read from shared preferences and fills the version slot declared
            // in $parameter.
            params.addBodyParameter("version", SharePreferenceUtils.getString("version"));
            params.addBodyParameter("$clientType", "APP");
            // A failed request shows the error layout, as no connection does; the cancel and
            // finish callbacks are empty.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    bindCompanyInfo(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    errorLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }


    /**
     * A null reply changes nothing on screen. The title and the sync date each sit in their own
     * try, so a missing key makes getString throw JSONException and skips only that one view. A
     * reply that is not JSON at all is caught by the outer try, and the templates below still
     * receive the raw string.
     */
    private void bindCompanyInfo(String result)
    {
        JSONObject jsonObject;
        if (result != null) {
            try {
                jsonObject = new JSONObject(result);
                try {
                    mToolbar.setTitle(jsonObject.getString("company_name"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // A fixed label prefix is followed by the sync_date value exactly as the
                    // server sent it.
                    buildDateTextView.setText("同步时间："+jsonObject.getString("sync_date"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Each section template receives the same full reply text rather than a parsed object,
            // in the fixed order below.
            companyBaseTemplateView.setInfo(result);
            companyAssureTemplateView.setInfo(result);
            companyAssureBusTemplateView.setInfo(result);
            companyOnAssureBusTemplateView.setInfo(result);
            companyMainMenTemplateView.setInfo(result);
            companyShareholderTemplateView.setInfo(result);
            companyChangeTemplateView.setInfo(result);
            companyMainBranchTemplateView.setInfo(result);
        }
    }


}
