/*
 * Shows one company's monitored change categories as a list. The company arrives as a serialized
 * CompItem under "MODEL", and each resume clears the list and posts a new request for that
 * company's items. The JSON reply fills shared company fields such as name, status, capital and
 * type, and appends one CompItem for each entry of "contents". A parallel list of icon drawables
 * is built from the item ids before the adapter is told to redraw. The adapter reads the same list
 * and those fields, shows the company header only on row 0, and tags each row with its enriched
 * item, so a tap opens either company info or change details.
 */
package com.platform.ea.ui.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.platform.ea.Api;
import com.platform.ea.R;
import com.platform.ea.framework.OnRecyclerItemClickListener;
import com.platform.ea.model.CompItem;
import com.platform.ea.model.User;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.tools.FilterParamsUtil;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.tools.NetWorkUtils;
import com.platform.ea.tools.SharePreferenceUtils;
import com.platform.ea.tools.StringUtils;
import com.platform.ea.ui.base.BaseActivity;
import com.platform.ea.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MonitorOptionsActivity extends BaseActivity {

    private final String TAG = MonitorOptionsActivity.class.getSimpleName();
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Hidden by loadData when no network is available; nothing in this class makes it visible
     * again.
     */
    @InjectView(R.id.rl_modulename_refresh)
    LinearLayout mRefreshLayout;// 刷新
    /**
     * The company passed in by the caller: its organizational_union_no and comp_type drive the
     * request, and the header tap forwards it unchanged.
     */
    private CompItem compItem;

    private ProductAdapter productAdapter;

    /**
     * Maps an item id to the drawable shown beside that category; ids absent from the map fall
     * back to the value under key 3.
     */
    private HashMap<Integer, Integer> iconResourceMap = new HashMap<Integer, Integer>();

    /**
     * Holds one drawable per row, index-aligned with items: entry i belongs to items.get(i), so
     * both lists are cleared together in onResume and refilled together after each response.
     */
    private ArrayList<Integer> iconResourceIds = new ArrayList<Integer>();

    /**
     * Written by the response parser and read by every bound row; each successful load overwrites
     * them.
     */
    private String companyName;
    private String compType;
    private String qxbCompId;
    private String orgNo;
    private String organizationalUnionNo;
    private String operName;
    private String status;
    private String startDate;
    private String registCapital;
    /**
     * Taken from the incoming CompItem, not from the response, and written back into each bound
     * item as an int.
     */
    private String companyNo;
    /**
     * The adapter holds this same list, so appending here and calling notifyDataSetChanged is all
     * it needs to redraw.
     */
    private ArrayList<CompItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_monitor_options);
        // Injection must come after setContentView so the toolbar, list and refresh views exist; a
        // missing id makes ButterKnife throw.
        ButterKnife.inject(this);

        Logger.init(TAG);
        // The caller must put a CompItem under "MODEL"; without it the next line dereferences
        // null.
        compItem = (CompItem) getIntent().getSerializableExtra("MODEL");
        companyNo = String.valueOf(compItem.getCompany_no());
        mToolbar.setTitle(compItem.getAll_name());
        mToolbar.setLeftMenu(R.drawable.ic_arrow_left_black);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                // Tapping either the left icon or its container closes the screen and then plays
                // the close animation.
                if (view.getId() == R.id.leftIcon || view.getId() == R.id.left) {
                    finish();
                    IntentUtil.animateClose(MonitorOptionsActivity.this);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Fixed size tells RecyclerView that content changes do not alter its own size; nested
        // scrolling is off, so the list does not drive a nested-scroll parent.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        productAdapter = new ProductAdapter(items);
        mRecyclerView.setAdapter(productAdapter);

        productAdapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClickListener(View v, Object data) {

                // The company header passes 0; item rows pass their CompItem, so the cast fails
                try {
                    // The header path forwards the activity's incoming compItem, not any row item.
                    if ((Integer) data == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("MODEL", compItem);
                        intent.setClass(mThis, CompanyInfoActivity.class);
                        startActivity(intent);
                        IntentUtil.animateOpen(mThis);
                    }
                } catch (Exception e) {
                    // Row taps land here: the tag set in bindItem is the enriched CompItem, sent
                    // with POS 0 and its type name as TITLE_NAME.
                    CompItem item = (CompItem) data;
                    Intent intent = new Intent();
                    intent.putExtra("POS", 0);
                    intent.putExtra("TITLE_NAME", item.getItem_type_name());
                    intent.putExtra("MODEL", item);
                    intent.setClass(mThis, ChangeDetailActivity.class);
                    startActivity(intent);
                    IntentUtil.animateOpen(mThis);
                }
            }
        });
        // The icon map is filled once here; onResume runs after onCreate and starts the
        // asynchronous load, so the map is ready before any response is parsed.
        initIconResourceMap();
    }

    @Override
    public void onResume() {
        super.onResume();
        // parseResponse only appends, so clearing first keeps rows from piling up across resumes;
        // both lists are cleared together to stay aligned.
        items.clear();
        iconResourceIds.clear();
        loadData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initIconResourceMap() {
        // Key 3 is put twice and the later put wins, so its final value is gpyj; keys 6, 7 and 36
        // to 44 are absent and use that fallback.
        iconResourceMap.put(1, R.drawable.cpwsaa03);
        iconResourceMap.put(2, R.drawable.cpwsaa09);
        iconResourceMap.put(3, R.drawable.cpwsaa03);
        iconResourceMap.put(4, R.drawable.cpwsaa01);
        iconResourceMap.put(5, R.drawable.cpwsaa03);
        iconResourceMap.put(8, R.drawable.cpwsaa03);
        iconResourceMap.put(9, R.drawable.cpwsaa03);
        iconResourceMap.put(10, R.drawable.cpwsaa03);
        iconResourceMap.put(11, R.drawable.cpwsaa03);
        iconResourceMap.put(12, R.drawable.cpwsaa02);
        iconResourceMap.put(13, R.drawable.cpwsaa03);
        iconResourceMap.put(14, R.drawable.cpwsaa03);
        iconResourceMap.put(15, R.drawable.cpwsaa03);
        iconResourceMap.put(16, R.drawable.cpwsaa03);
        iconResourceMap.put(17, R.drawable.cpwsaa03);

        iconResourceMap.put(18, R.drawable.cpwsaa20);
        iconResourceMap.put(19, R.drawable.cpwsaa04);
        iconResourceMap.put(20, R.drawable.cpwsaa07);
        iconResourceMap.put(21, R.drawable.cpwsaa10);
        iconResourceMap.put(22, R.drawable.cpwsaa05);
        iconResourceMap.put(23, R.drawable.cpwsaa19);
        iconResourceMap.put(24, R.drawable.cpwsaa06);
        iconResourceMap.put(25, R.drawable.cpwsaa13);
        iconResourceMap.put(26, R.drawable.cpwsaa17);
        iconResourceMap.put(27, R.drawable.cpwsaa14);
        iconResourceMap.put(28, R.drawable.cpwsaa12);
        iconResourceMap.put(29, R.drawable.cpwsaa15);
        iconResourceMap.put(30, R.drawable.cpwsaa09);
        iconResourceMap.put(31, R.drawable.cpwsaa18);
        iconResourceMap.put(32, R.drawable.cpwsaa11);
        iconResourceMap.put(33, R.drawable.cpwsaa08);
        iconResourceMap.put(34, R.drawable.cpwsaa03);
        iconResourceMap.put(35, R.drawable.cpwsaa16);
        iconResourceMap.put(45, R.drawable.cpwsaa20);
        iconResourceMap.put(46, R.drawable.cpwsaa02);

        // 3 is also the fallback icon for unknown item ids
        iconResourceMap.put(3, R.drawable.gpyj);
        iconResourceMap.put(71, R.drawable.zrrss);
        iconResourceMap.put(72, R.drawable.fzdq);

    }

    /**
     * 去掉不需要显示小数
     */
    private static String stripDecimalPart(String str) {
        // Cuts at the first dot without rounding: "1000.50" gives "1000", and text with no dot
        // comes back unchanged.
        if (str.indexOf(".") == -1) return str;
        return str.substring(0, str.indexOf("."));
    }

    /**
     * 请求企业监控项列表并刷新列表
     */
    public void loadData() {

        // Offline, no request is sent and the list stays as onResume cleared it.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            mRefreshLayout.setVisibility(View.GONE);

        } else {
            User user = UserCache.loadUser(mThis);

            // The JWT header is added only when the cached user has a token; all other values go
            // as form body fields.
            RequestParams params = new RequestParams(Api.getUrl("/openapi/afterloan/AppApi/getCompItemListByCurrentUserId"));
            if (UserCache.hasToken(user)) {
                params.addHeader("X-JWT-Token", user.getToken());
            }
            params.addBodyParameter("$parameter", "{userId:String,organizational_union_no:String,comp_type:Integer,version:String}");
            params.addBodyParameter("organizational_union_no", compItem.getOrganizational_union_no());
            params.addBodyParameter("comp_type", compItem.getComp_type() + "");
            params.addBodyParameter("version", SharePreferenceUtils.getString("version"));
            params.addBodyParameter("$clientType", "APP");

            // Only success is handled; error, cancel and finish do nothing, so a failed request
            // leaves the list empty.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    parseResponse(result);

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                }

                @Override
                public void onFinished() {
                }

                public void parseResponse(String baseinfo) {

                    if (baseinfo != null) {
                        try {

                            // A missing key makes getString throw JSONException, caught below:
                            // fields read before it keep their new values, and the later fields
                            // and the list stay unchanged.
                            JSONObject jsonObject = new JSONObject(baseinfo);
                            jsonObject.getString("company_no");
                            companyName = jsonObject.getString("all_name");
                            compType = jsonObject.getString("comp_type");
                            qxbCompId = jsonObject.getString("qxb_comp_id");
                            orgNo = jsonObject.getString("org_no");
                            organizationalUnionNo = jsonObject.getString("organizational_union_no");
                            operName = jsonObject.getString("oper_name");
                            status = jsonObject.getString("status");
                            startDate = jsonObject.getString("start_date");
                            registCapital = jsonObject.getString("regist_capi");

                            JSONArray contents = jsonObject.getJSONArray("contents");
                            Gson gson = new Gson();
                            for (int i = 0; i < contents.length(); i++) {
                                // Each array entry is turned back into JSON text with getString,
                                // and Gson maps that text onto a CompItem.
                                CompItem item = gson.fromJson(contents.getString(i), CompItem.class);
                                items.add(item);
                            }

                            // Icons must be built before notifying, because bindItem indexes
                            // iconResourceIds by row position.
                            buildIconResourceIds();
                            productAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    /**
     * Appends one drawable per item in list order. For example, item_id 19 adds cpwsaa04, and an
     * unmapped item_id 6 adds the value under key 3. It appends rather than replaces, so it relies
     * on onResume having cleared iconResourceIds.
     */
    private void buildIconResourceIds() {
        for (int i = 0; i < items.size(); i++) {
            int item_id = items.get(i).getItem_id();
            if (!iconResourceMap.containsKey(item_id)) {
                iconResourceIds.add(iconResourceMap.get(3));
            } else {
                iconResourceIds.add(iconResourceMap.get(item_id));
            }
        }
    }

    /**
     * Inner adapter: besides its list it reads the activity's company fields and iconResourceIds
     * directly.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

        private ArrayList<CompItem> items;
        /**
         * Null until setItemClickListener is called; the row click handlers ignore taps while it
         * is null.
         */
        private OnRecyclerItemClickListener itemClickListener = null;

        public ProductAdapter(ArrayList<CompItem> items) {
            this.items = items;
        }

        public void setItemClickListener(OnRecyclerItemClickListener listener) {
            itemClickListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_monitor_options, parent, false);
            return new ViewHolder(v);
        }

        /**
         * Every row gets the company header text, but only row 0 shows that block.
         */
        public void bindItem(ViewHolder holder, int position) {
            CompItem item = items.get(position);
            holder.tagTextView.setText(item.getItem_type_name());

            // Needs an entry in iconResourceIds for this position, which buildIconResourceIds
            // supplies.
            holder.iconImageView.setBackgroundResource(iconResourceIds.get(position));
            holder.companyTextView.setText(StringUtils.emptyToDash(companyName));
            holder.orgNoTextView.setText(StringUtils.emptyToDash(organizationalUnionNo));
            holder.tagStatusTextView.setText(StringUtils.emptyToDash(status));
            holder.nameTextView.setText(StringUtils.emptyToDash(operName));

            // Capital is reformatted only when emptyToDash does not return the dash. For example,
            // "1000.5万人民币" has 万 after index 0, so it loses 万 and 人民币, becomes "1000.5", is cut to
            // "1000" and shows as "1000万". A value without 万, or with 万 only at index 0, is shown
            // as it is.
            if (!StringUtils.emptyToDash(registCapital).equals("—")) {
                if (registCapital.lastIndexOf("万") > 0) {
                    String capital = registCapital.replace("万", "");
                    capital = capital.replace("人民币", "");
                    capital = capital.trim();
                    holder.regMoneyTextView.setText(stripDecimalPart(capital) + "万");
                } else
                    holder.regMoneyTextView.setText(registCapital);
            } else {
                holder.regMoneyTextView.setText(StringUtils.emptyToDash(registCapital));
            }
            holder.buildDateTextView.setText(StringUtils.emptyToDash(startDate));

            if (position == 0)
                holder.companyInfoLayout.setVisibility(View.VISIBLE);
            else {
                holder.companyInfoLayout.setVisibility(View.GONE);
            }
            // compType "1" shows only the daikuan badge, "2" only the danbao badge, and any other
            // value both. It is parsed before "contents", so it is set whenever rows exist.
            if (compType.equals("1")) {
                holder.daikuanImageView.setVisibility(View.VISIBLE);
                holder.danbaoImageView.setVisibility(View.GONE);
            } else if (compType.equals("2")) {
                holder.danbaoImageView.setVisibility(View.VISIBLE);
                holder.daikuanImageView.setVisibility(View.GONE);
            } else {
                holder.daikuanImageView.setVisibility(View.VISIBLE);
                holder.danbaoImageView.setVisibility(View.VISIBLE);
            }

            // A zero count shows the no-changes text, while a positive count such as 3 is put into
            // the HTML in the highlight color; negative counts match neither branch and set
            // nothing.
            int cnt = item.getCounts();
            if (cnt == 0)
                holder.detailTextView.setText("无此类变更");
            else if (cnt >= 1) {
                String countHtml = String.format("有<font color=\"#f04006\">%s</font>条变更信息", cnt);
                holder.detailTextView.setText(Html.fromHtml(countHtml));
            }

            // The row item is filled with the company's number, ids, type and union number before
            // tagging, so the detail screen gets them through the click; every rebind writes the
            // same values again.
            item.setCompany_no((int) FilterParamsUtil.parseNumber(companyNo));
            item.setQxb_comp_id(qxbCompId);
            item.setComp_type(compType);
            item.setOrganizational_union_no(organizationalUnionNo);
            // itemLayout's click handler reads this tag at click time, so a recycled holder
            // reports the row it currently shows.
            holder.itemLayout.setTag(item);
            holder.rootView.setTag(item);
        }

        /**
         * Looks up the row views once, and attaches both click listeners once for each holder
         * rather than on every bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public View rootView;
            public TextView tagTextView;
            public TextView detailTextView;
            public ImageView iconImageView;
            public ImageView daikuanImageView;
            public ImageView danbaoImageView;
            public LinearLayout itemLayout;
            public TextView moreTextView;
            public LinearLayout companyInfoLayout;
            public TextView companyTextView;
            public TextView orgNoTextView;
            public TextView tagStatusTextView;
            public TextView nameTextView;
            public TextView regMoneyTextView;
            public TextView buildDateTextView;

            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                tagTextView = (TextView) itemView.findViewById(R.id.tagTextView);
                iconImageView = (ImageView) itemView.findViewById(R.id.iconImageView);
                detailTextView = (TextView) itemView.findViewById(R.id.detailTextView);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
                moreTextView = (TextView) itemView.findViewById(R.id.moreTextView);
                companyInfoLayout = (LinearLayout) itemView.findViewById(R.id.companyInfoLayout);
                danbaoImageView = (ImageView) itemView.findViewById(R.id.danbaoView);
                daikuanImageView = (ImageView) itemView.findViewById(R.id.daikuanView);
                companyTextView = (TextView) itemView.findViewById(R.id.companyTextView);
                orgNoTextView = (TextView) itemView.findViewById(R.id.orgNoTextView);
                tagStatusTextView = (TextView) itemView.findViewById(R.id.tagStatusView);
                nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
                regMoneyTextView = (TextView) itemView.findViewById(R.id.regMoneyTextView);
                buildDateTextView = (TextView) itemView.findViewById(R.id.buildDateTextView);

                // Header clicks pass the Integer 0 instead of an item, which the activity's
                // listener uses to open company info.
                companyInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClickListener(v, 0);
                        }
                    }
                });

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClickListener(v, v.getTag());
                        }
                    }
                });
            }

        }

    }  // productAdapter

}
