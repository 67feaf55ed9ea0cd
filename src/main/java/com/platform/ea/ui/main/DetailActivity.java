/*
 * Shows the details of one Trend, passed in by intent, as a list of title and content rows.
 * onCreate reads the Trend and sets up the toolbar: back closes the screen, and the right menu
 * opens CompanyInfoActivity. It then attaches ProductAdapter to the shared trends list, builds
 * labelMap and only then calls requestDetail. requestDetail posts the trend id to the server and
 * hands the JSON reply to parseDetail. parseDetail turns the "article" object into Trend rows
 * according to item_id, using translate to swap field names for labels. Each branch appends rows
 * to trends and then notifies the adapter so they appear.
 */
package com.platform.ea.ui.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.orhanobut.logger.Logger;
import com.platform.ea.Api;
import com.platform.ea.R;
import com.platform.ea.framework.OnRecyclerItemClickListener;
import com.platform.ea.model.CompItem;
import com.platform.ea.model.Trend;
import com.platform.ea.model.User;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.tools.DialogUtil;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.tools.NetWorkUtils;
import com.platform.ea.tools.SharePreferenceUtils;
import com.platform.ea.ui.base.BaseActivity;
import com.platform.ea.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 详情
 */
public class DetailActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.htmlContentWebView)
    WebView mHtmlContentWebView;
    @InjectView(R.id.rl_modulename_refresh)
    LinearLayout mRefreshLayout;
    /**
     * Also passed to Logger.init in onCreate as the log tag.
     */
    private final String TAG = DetailActivity.class.getSimpleName();

    private ProductAdapter adapter;
    /**
     * The same list object is handed to ProductAdapter, so rows that parseDetail appends here are
     * what the adapter shows after notifyDataSetChanged.
     */
    private ArrayList<Trend> trends = new ArrayList<>();

    /**
     * Replaced in onCreate by buildLabelMap before any request is sent, so translate always looks
     * up the full table.
     */
    private HashMap<String, String> labelMap = new HashMap<>();

    /**
     * The Trend this screen was opened for. Its id is the request's statusId, and its company
     * fields feed the right toolbar menu.
     */
    private Trend trend;
    private int trendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_options);
        ButterKnife.inject(this);
        Logger.init(TAG);
        // The caller must put a Trend under "MODEL". If the extra is absent, trend is null and the
        // getId call on the next line throws.
        trend = (Trend) getIntent().getSerializableExtra("MODEL");
        trendId = trend.getId();
        mToolbar.setTitle(trend.getItem_name());
        mToolbar.setRightMenu("企业详情");
        mToolbar.setRightMenuColor(R.color.blue_);
        mToolbar.setLeftMenu(R.drawable.ic_arrow_left_black);
        // One listener handles both toolbar sides by checking the clicked view's id. Ids other
        // than right, leftIcon and left are ignored.
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
                if (v.getId() == R.id.right) {
                    Intent intent = new Intent();
                    // Only the company type, company id and organizational union number are copied
                    // from the trend. The CompItem is sent under the same "MODEL" key that this
                    // screen itself reads.
                    CompItem compItem = new CompItem();
                    compItem.setComp_type(String.valueOf(trend.getComp_type()));
                    compItem.setQxb_comp_id(trend.getQxb_comp_id());
                    compItem.setOrganizational_union_no(trend.getOrganizational_union_no());
                    intent.putExtra("MODEL", compItem);  // 传递对象
                    intent.setClass(mThis, CompanyInfoActivity.class);
                    startActivity(intent);
                    IntentUtil.afterStart(mThis);
                } else if (v.getId() == R.id.leftIcon
                        || v.getId() == R.id.left) {
                    // IntentUtil.afterFinish runs after finish, just as afterStart runs after
                    // startActivity above, pairing each screen change with that helper.
                    finish();
                    IntentUtil.afterFinish(DetailActivity.this);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // setHasFixedSize tells the RecyclerView that content changes do not alter its own size.
        // Turning off nested scrolling keeps it from joining nested scroll with a parent view.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new ProductAdapter(trends);
        mRecyclerView.setAdapter(adapter);
        // The listener does nothing, so tapping a row has no effect.
        adapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClickListener(View v, Object data) {
            }
        });
        // Must run before requestDetail. The reply is parsed through translate, and translate
        // would return raw keys from an empty map.
        labelMap = buildLabelMap();
        requestDetail();
    }

    /**
     * 切换屏幕时
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 请求动态详情
     */
    public void requestDetail() {
        // Without a network connection, no request is sent and only mRefreshLayout is hidden. The
        // list stays empty.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            mRefreshLayout.setVisibility(View.GONE);
        } else {
            User user = UserCache.loadUser(mThis);
            String url = Api.buildUrl("/openapi/afterloan/AppApi/getTrend");
            RequestParams requestParams = new RequestParams(url);
            // The JWT header is added only when the cached user has a token; otherwise the post
            // goes out without it.
            if (UserCache.hasToken(user)) {
                requestParams.addHeader("X-JWT-Token", user.getToken());
            }
            // "$parameter" is sent as a literal string that declares the two parameters below and
            // their types. "$clientType" is a fixed "APP" marker.
            requestParams.addBodyParameter("$parameter", "{statusId:Long,version:String}");
            requestParams.addBodyParameter("statusId", String.valueOf(trendId));
            // The version is read from shared preferences, so it is whatever value was stored
            // there last.
            requestParams.addBodyParameter("version", SharePreferenceUtils.getString("version"));
            requestParams.addBodyParameter("$clientType", "APP");

            // Only onSuccess acts. Errors, cancellation and completion are ignored, so a failed
            // request leaves the list empty and shows no toast.
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleResponse(result);
                }

                public void handleResponse(String result) {
                    // A null body, malformed JSON or a missing "article" or "item_id" shows a
                    // "no data" toast and leaves the list empty.
                    if (result != null) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String article = object.getString("article");
                            int item_id = object.getInt("item_id");
                            // The WebView is hidden only once both "article" and "item_id" have
                            // been read, so a reply missing either keeps it visible.
                            mHtmlContentWebView.setVisibility(View.GONE);
                            // JSONExceptions thrown inside parseDetail also land in the catch
                            // below and show the "无数据" toast. Rows appended before the exception
                            // stay in trends, but that path does not notify the adapter.
                            parseDetail(article, item_id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DialogUtil.create(DetailActivity.this.mThis).showToast("无数据");
                        }
                    } else {
                        DialogUtil.create(DetailActivity.this.mThis).showToast("无数据");
                    }
                }


                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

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
     * Parses the article JSON text into rows and appends them to trends; the list is never cleared
     * here. item_id picks the layout. Values 45 and 71 give a header row from "name" and "p_id"
     * followed by one row per "data_list" entry. Every other value gives one row per top-level
     * key, with special handling for some ids.
     */
    private void parseDetail(String article, int item_id) throws JSONException {
        JSONObject articleJo = new JSONObject(article);
        Trend trend;
        // Missing "name" or "p_id" throws a JSONException up to handleResponse. A missing or
        // malformed "data_list" is caught below, so the header row is still shown.
        if (item_id == 45) {
            String name = articleJo.getString("name");
            String p_id = articleJo.getString("p_id");
            trend = new Trend();
            trend.setTitle(name);
            trend.setContent(p_id);
            trends.add(trend);

            try {
                JSONArray dataList = articleJo.getJSONArray("data_list");
                for (int i = 0; i < dataList.length(); i++) {
                    JSONObject info = dataList.getJSONObject(i);
                    trend = new Trend();
                    trend.setTitle(info.getString("desc"));
                    // The content is the date line, a newline, then the company. Example: date
                    // "2018-01-02" and company "A" give "日期：2018-01-02\nA".
                    trend.setContent("日期：" + info.getString("date") + "\n" +
                            info.getString("company"));
                    trends.add(trend);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (item_id == 71) {
            String name = articleJo.getString("name");
            String p_id = articleJo.getString("p_id");
            trend = new Trend();
            trend.setTitle(name);
            trend.setContent(p_id);
            trends.add(trend);

            try {
                JSONArray dataList = articleJo.getJSONArray("data_list");
                for (int i = 0; i < dataList.length(); i++) {
                    JSONObject info = dataList.getJSONObject(i);
                    trend = new Trend();
                    trend.setTitle(info.getString("type"));
                    trend.setContent("匹配度：" + info.getString("match_degree") + "\n"
                            + "日期：" + info.getString("date") + "\n"
                            + "案号：" + info.getString("case_no") + "\n"
                            + "详情：" + info.getString("content"));
                    trends.add(trend);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // Rows come out in the order keys() yields them. Each key starts as its plain string
            // value; arrays arrive as their JSON text until one of the cases below rewrites them.
            for (Iterator iterator = articleJo.keys(); iterator.hasNext(); ) {
                trend = new Trend();
                String key = (String) iterator.next();
                String value = articleJo.getString(key);
                // For item 21, plaintiff and defendant arrays are joined with a space after each
                // name. Example: ["A","B"] gives "A B ", and an empty array gives "" and so no
                // row.
                if (item_id == 21 && (key.equals("plaintiff") || key.equals("defendant"))) {
                    JSONArray plaintiffArray = articleJo.getJSONArray(key);
                    value = "";
                    for (int i = 0; i < plaintiffArray.length(); i++) {
                        String item = plaintiffArray.getString(i) + " ";
                        value += item;
                    }
                }
                // For item 26, each related company becomes one "label:value" line per field.
                // Example: {"name":"X","item":"e1"} gives "当事人名称:X\n", because "item" and "eid"
                // fields and empty values are dropped.
                if (item_id == 26 && key.equals("related_companies")) {
                    JSONArray relateArray = articleJo.getJSONArray(key);
                    value = "";
                    for (int i = 0; i < relateArray.length(); i++) {
                        JSONObject reObject = relateArray.getJSONObject(i);
                        for (Iterator reKeys = reObject.keys(); reKeys.hasNext(); ) {
                            String reKey = (String) reKeys.next();
                            String reValue = reObject.getString(reKey);
                            String item = translate("related_companies_" + reKey + item_id) + ":" + reValue + "\n";
                            if (!reKey.equals("item") && !reKey.equals("eid") && !TextUtils.isEmpty(reValue)) {
                                value += item;
                            }
                        }
                    }
                }
                // Item 23 does the same for guarantees and mortgagees, building labels from the
                // array key and the field. Example: the key mortgagees with the field name looks
                // up "mortgagees_name23".
                if (item_id == 23 && (key.equals("guarantees") || key.equals("mortgagees"))) {
                    JSONArray maArray = articleJo.getJSONArray(key);
                    value = "";
                    for (int i = 0; i < maArray.length(); i++) {
                        JSONObject maObject = maArray.getJSONObject(i);
                        for (Iterator maKeys = maObject.keys(); maKeys.hasNext(); ) {
                            String maKey = (String) maKeys.next();
                            String maValue = maObject.getString(maKey);
                            String item = translate(key + "_" + maKey + item_id) + ":" + maValue + "\n";
                            if (!maKey.equals("eid") && !maKey.equals("item") && !TextUtils.isEmpty(maValue)) {
                                value += item;
                            }
                        }
                    }
                }
                // The title lookup key is the field name followed directly by item_id, with no
                // separator. Example: "court" with item 21 looks up "court21" and gives "法院".
                // Unknown keys are shown as the raw lookup string.
                trend.setTitle(translate(key + item_id));
                // A unit is appended to amount fields only when the value is non-empty and has no
                // unit yet. Items 20 and 29 add "元": "5000" becomes "5000元", and "5000元" stays
                // unchanged. Items 23, 27 and 32 add "万元" unless the value already has "万" or "元".
                if (item_id == 20 && key.contains("amount")) {
                    if (!TextUtils.isEmpty(value) && !value.contains("元"))
                        value = value + "元";
                }
                if (item_id == 23 && key.contains("amount")) {
                    if (!TextUtils.isEmpty(value) && !value.contains("万")
                            && !value.contains("元"))
                        value = value + "万元";
                }
                if (item_id == 27 && key.contains("amount")) {
                    if (!TextUtils.isEmpty(value) && !value.contains("万")
                            && !value.contains("元"))
                        value = value + "万元";
                }
                if (item_id == 29 && key.contains("amount")) {
                    if (!TextUtils.isEmpty(value) && !value.contains("元"))
                        value = value + "元";
                }
                if (item_id == 32 && key.contains("amount")) {
                    if (!TextUtils.isEmpty(value) && !value.contains("万")
                            && !value.contains("元"))
                        value = value + "万元";
                }
                trend.setContent(value);
                // "eid" and "item" rows and empty values are never shown. For item 72, only keys
                // containing company_name, loan_money or end_date are kept.
                if (!key.equals("eid") && !key.equals("item") && !TextUtils.isEmpty(value)) {
                    if (item_id == 72) {
                        if (key.contains("company_name") || key.contains("loan_money") || key.contains("end_date")) {
                            trends.add(trend);
                        }
                    } else {
                        trends.add(trend);
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Keys are a response field name followed by the item_id with no separator, matching how
     * parseDetail builds lookups. Nested keys put the parent array name and an underscore first,
     * as in "guarantees_name23". "start_price33" is put twice with the same value.
     */
    private HashMap<String, String> buildLabelMap() {
        HashMap<String, String> labels = new HashMap<>();
        labels.put("after4", "变更后");
        labels.put("before4", "变更前");
        labels.put("desc4", "变更描述");
        labels.put("name4", "公司名称");
        labels.put("date4", "变更时间");
        labels.put("eid4", "公司唯一ID");
        labels.put("case_number20", "执行依据文号");
        labels.put("status20", "执行状态");
        labels.put("court20", "执行法院");
        labels.put("case_date20", "立案日期");
        labels.put("amount20", "执行金额");
        labels.put("name20", "被执行人姓名");
        labels.put("eid20", "公司唯一ID");
        labels.put("full_name33", "拍品全称");
        labels.put("restrict33", "权利限制情况");
        labels.put("basis33", "权利来源");
        labels.put("description33", "拍品介绍");
        labels.put("court33", "处置法院");
        labels.put("start_price33", "起拍价");
        labels.put("date33", "拍卖日期");
        labels.put("name33", "拍品简称");
        labels.put("owner33", "公司名称");
        labels.put("start_price33", "起拍价");
        labels.put("eid33", "公司唯一ID");
        labels.put("date22", "发布日期");
        labels.put("type22", "公告类型");
        labels.put("content22", "内容");
        labels.put("court22", "法院");
        labels.put("name22", "名称");
        labels.put("eid22", "公司唯一ID");
        labels.put("type19", "类型");
        labels.put("title19", "标题");
        labels.put("date19", "提交日期");
        labels.put("judgeresult19", "判决结果");
        labels.put("case_no19", "案号");
        labels.put("case_cause19", "案由");
        labels.put("court19", "法院");
        labels.put("name19", "名称");
        labels.put("eid19", "公司唯一ID");
        labels.put("court24", "执行法院");
        labels.put("oper_name24", "法定代表人");
        labels.put("province24", "省份");
        labels.put("doc_number24", "执行依据文号");
        labels.put("date24", "立案时间");
        labels.put("case_number24", "案号");
        labels.put("ex_department24", "做出执行依据单位");
        labels.put("final_duty24", "生效法律文书确定的义务");
        labels.put("execution_status24", "被执行人履行情况");
        labels.put("execution_desc24", "失信被执行人行为具体情形");
        labels.put("publish_date24", "发布日期");
        labels.put("number24", "组织机构代码");
        labels.put("name24", "名称");
        labels.put("eid24", "公司唯一ID");
        labels.put("in_reason35", "列入原因");
        labels.put("in_date35", "列入时间");
        labels.put("out_reason35", "移出原因");
        labels.put("out_date35", "移出时间");
        labels.put("department35", "做出决定机关");
        labels.put("name35", "名称");
        labels.put("eid35", "公司唯一ID");
        labels.put("name23", "名称");
        labels.put("number23", "登记编号");
        labels.put("date23", "登记日期");
        labels.put("status23", "状态");
        labels.put("department23", "登记机关");
        labels.put("amount23", "被担保债权数额");
        labels.put("type23", "被担保债权种类");
        labels.put("period23", "债务人履行债务的期限");
        labels.put("scope23", "担保范围");
        labels.put("remarks23", "备注");
        labels.put("eid23", "公司唯一ID");
        labels.put("debit_type23", "被担保债权概况-种类");
        labels.put("debit_currency23", "被担保债权数额币种");
        labels.put("debit_amount23", "被担保债权概况-数额");
        labels.put("debit_scope23", "被担保债权概况-担保的范围");
        labels.put("debit_period23", "被担保债权概况-债务人履行债务的期限");
        labels.put("debit_remarks23", "被担保债权概况-备注");
        labels.put("close_date23", "注销日期");
        labels.put("close_reason23", "注销原因");
        labels.put("mortgagees23", "抵押权人");
        labels.put("mortgagees_seq_no23", "抵押权人序号");
        labels.put("mortgagees_name23", "抵押权人名称");
        labels.put("mortgagees_identify_type23", "抵押权人证照/证件类型");
        labels.put("mortgagees_identify_no23", "抵押权人证照/证件号码");
        labels.put("mortgagees_belong_to23", "抵押物所有权归属");
        labels.put("guarantees23", "抵押物");
        labels.put("guarantees_seq_no23", "抵押物序号");
        labels.put("guarantees_name23", "抵押物名称");
        labels.put("guarantees_belong_to23", "抵押物所有权归属");
        labels.put("guarantees_desc23", "抵押物描述");
        labels.put("guarantees_remarks23", "抵押物备注");
        labels.put("number31", "登记编号");
        labels.put("pledgor31", "出质人");
        labels.put("pledgor_identify_no31", "出质人证件号码");
        labels.put("pledgor_amount31", "出质股权数");
        labels.put("pawnee31", "质权人");
        labels.put("pawnee_identify_no31", "质权人证件号码");
        labels.put("status31", "状态");
        labels.put("date31", "股权出质登记日期");
        labels.put("remark31", "备注");
        labels.put("name31", "名称");
        labels.put("eid31", "公司唯一ID");
        labels.put("court21", "法院");
        labels.put("tribunal21", "法庭");
        labels.put("hearing_date21", "开庭日期");
        labels.put("case_no21", "案号");
        labels.put("case_reason21", "案由");
        labels.put("department21", "承办部门");
        labels.put("judge21", "审判长/主审人");
        labels.put("plaintiff21", "原告");
        labels.put("defendant21", "被告");
        labels.put("name21", "名称");
        labels.put("eid21", "公司唯一ID");
        labels.put("taxpayer_num29", "纳税人识别号");
        labels.put("overdue_type29", "欠税税种");
        labels.put("overdue_amount29", "欠税余额");
        labels.put("curr_overdue_amount29", "当前发生的欠税余额");
        labels.put("name29", "名称");
        labels.put("eid29", "公司唯一ID");
        labels.put("name25", "公司名称");
        labels.put("illegal_type25", "违法行为类型");
        labels.put("number25", "行政处罚决定书文号");
        labels.put("content25", "行政处罚内容");
        labels.put("date25", "作出行政处罚决定日期");
        labels.put("department25", "作出行政处罚决定机关名称");
        labels.put("eid25", "公司唯一ID");
        labels.put("name26", "公司名称");
        labels.put("case_no26", "案号");
        labels.put("case_status26", "案件状态");
        labels.put("start_date26", "立案时间");
        labels.put("hearing_date26", "开庭时间");
        labels.put("end_date26", "结束时间");
        labels.put("court26", "法院");
        labels.put("agent26", "承办人/承办法官");
        labels.put("assistant26", "助理法官");
        labels.put("related_companies26", "当事人");
        labels.put("related_companies_type26", "当事人类型");
        labels.put("related_companies_role26", "当事人角色");
        labels.put("related_companies_name26", "当事人名称");
        labels.put("related_companies_item26", "当事人eid");
        labels.put("before46", "变更前");
        labels.put("after46", "变更后");
        labels.put("desc46", "变更描述");
        labels.put("name46", "公司名称");
        labels.put("before45", "变更前");
        labels.put("after45", "变更后");
        labels.put("desc45", "变更描述");
        labels.put("name45", "人员名称");
        labels.put("p_id45", "身份证号");
        labels.put("name28", "公司名称");
        labels.put("reg_no28", "注册号");
        labels.put("date28", "抽查日期");
        labels.put("province28", "省份");
        labels.put("result28", "抽查结果");
        labels.put("department28", "抽查部门");
        labels.put("type28", "抽查类型");
        labels.put("name32", "公司名称");
        labels.put("status32", "状态");
        labels.put("court32", "执行法院");
        labels.put("number32", "执行通知文书号");
        labels.put("amount32", "股权数额");
        labels.put("type32", "类型");
        labels.put("name27", "公司名称");
        labels.put("status27", "状态");
        labels.put("court27", "执行法院");
        labels.put("number27", "执行通知文书号");
        labels.put("amount27", "股权数额");
        labels.put("type27", "类型");
        labels.put("before71", "变更前");
        labels.put("after71", "变更后");
        labels.put("desc71", "变更描述");
        labels.put("name71", "人员名称");
        labels.put("p_id71", "身份证号");
        labels.put("company_name72", "公司名称");
        labels.put("loan_money72", "借款金额");
        labels.put("end_date72", "到期日期");
        return labels;
    }

    /**
     * Returns the label for a lookup key, or the key itself when it has no entry. Example:
     * "amount20" gives "执行金额", while "foo20" comes back as "foo20".
     */
    private String translate(String label) {
        return labelMap.containsKey(label) ? labelMap.get(label) : label;
    }

    /**
     * Shows each Trend as a title over its content, reusing the monitor-enterprise item layout
     * with its date and arrow hidden. It reads the list it was given, so changes to that list
     * appear only after a notify call.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

        private ArrayList<Trend> items;
        /**
         * Stays null until setOnItemClickListener is called. Row clicks are dropped while it is
         * null.
         */
        private OnRecyclerItemClickListener itemClickListener = null;

        public ProductAdapter(ArrayList<Trend> items) {
            this.items = items;
        }

        public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_monitor_enterprise, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            Trend item = items.get(position);
            // Date and arrow are hidden and detail is made visible on every bind, so a recycled
            // holder always ends in the same state.
            viewHolder.arrowImage.setVisibility(View.GONE);
            viewHolder.dateText.setVisibility(View.GONE);
            viewHolder.companyText.setText(item.getTitle());
            viewHolder.detailText.setVisibility(View.VISIBLE);
            viewHolder.detailText.setText(item.getContent());
        }

        @Override
        public int getItemCount() {
            // Counts the live shared list, so the count includes every row appended since the last
            // bind.
            return items.size();
        }

        /**
         * Looks up the four item views once per holder, and forwards row clicks to the adapter's
         * current listener.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public TextView companyText;
            public TextView detailText;
            public TextView dateText;
            public ImageView arrowImage;

            public ViewHolder(View itemView) {
                super(itemView);

                this.itemView = itemView;

                companyText = (TextView) itemView.findViewById(R.id.companyTextView);
                detailText = (TextView) itemView.findViewById(R.id.detailTextView);
                dateText = (TextView) itemView.findViewById(R.id.dateTextView);
                arrowImage = (ImageView) itemView.findViewById(R.id.arrowImageView);

                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != itemClickListener) {
                            // Passes the clicked view's tag as the data argument. Nothing here
                            // sets a tag, so the listener receives whatever tag the view holds.
                            itemClickListener.onItemClickListener(view, view.getTag());
                        }
                    }
                });
            }
        }
    }
}
