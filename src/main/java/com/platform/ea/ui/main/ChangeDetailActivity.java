/*
 * Shows a paged list of trend records for one CompItem passed in the intent, with pull-to-refresh
 * and load-more. onResume, pull-to-refresh, the read-filter toggle and a successful read mark all
 * lead to loadTrends, which posts a request built from compItem, showAll and pageNumber. Its
 * callback checks requestCount, so only the latest answer changes the shared trends list that the
 * adapter displays directly. Tapping a row sends a read mark and opens a detail screen chosen by
 * the trend's item type; when the read mark succeeds, page one is reloaded.
 */
package com.platform.ea.ui.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.jwenfeng.library.pulltorefresh.ViewStatus;
import com.orhanobut.logger.Logger;
import com.platform.ea.Api;
import com.platform.ea.R;
import com.platform.ea.framework.OnRecyclerItemClickListener;
import com.platform.ea.model.CompItem;
import com.platform.ea.model.Trend;
import com.platform.ea.model.User;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.tools.DateUtils;
import com.platform.ea.tools.DialogUtil;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.tools.NetWorkUtils;
import com.platform.ea.tools.SharePreferenceUtils;
import com.platform.ea.ui.base.BaseActivity;
import com.platform.ea.widget.DataMonitorStrip;
import com.platform.ea.widget.ToastDialog;
import com.platform.ea.widget.Toolbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 变动详情
 */
public class ChangeDetailActivity extends BaseActivity {

    /**
     * Passed to Logger.init in onCreate.
     */
    private final String TAG = ChangeDetailActivity.class.getSimpleName();
    private int position;


    /**
     * One-based page sent as pageNumber. It is set to 1 on refresh, raised by one on load-more,
     * and lowered again when a load-more fails.
     */
    private int pageNumber = 1;

    /**
     * This is the same list instance the adapter holds. handleResult clears and fills it in place
     * and then notifies the adapter, so the field must keep pointing at this list after onCreate.
     */
    private ArrayList<Trend> trends = new ArrayList<>();

    /**
     * Either "refresh" or "loadMore"; handleResult compares against these exact strings to decide
     * whether to replace or append rows. It is the mode of the latest request, the only one whose
     * answer is handled.
     */
    private String loadType ="refresh";

    /**
     * Counts the trend requests sent; only the answer to the latest one is handled.
     */
    private int requestCount = 0;

    /**
     * Read from the "MODEL" extra. Every loadTrends call reads its organizational_union_no,
     * item_type and item_id to filter the request.
     */
    private CompItem compItem;

    /**
     * True lists all trends and false lists only unread ones; loadTrends sends this as isRead 2 or
     * 0.
     */
    private boolean showAll = true;

    private ProductAdapter adapter;

    private String extraTag;
    /**
     * Switched between the loading, content, empty and error states as requests start and finish.
     */
    @InjectView(R.id.rl_modulename_refresh)
    PullToRefreshLayout pullToRefreshLayout;


    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;



    @InjectView(R.id.toolbar)
    Toolbar mToolbar;


    private String title;
    private String dataTag;
    /**
     * Read from the "IS_ALL" extra as a Serializable and cast to MonitorType.
     */
    private DataMonitorStrip.MonitorType monitorType;


    /**
     * Returns to page 1 in refresh mode and sends a request. onResume, applyReadFilter and a
     * successful markTrendRead use it, so the reload always replaces the rows instead of appending
     * to them.
     */
    private void resetAndReload() {
        pageNumber = 1;
        if (this.trends == null) {
            this.trends = new ArrayList<>();
        }
        this.loadType = "refresh";
        loadTrends();
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_list);
        // Must follow setContentView so the injected views exist before the toolbar, list and
        // refresh layout are set up below.
        ButterKnife.inject(this);


        Logger.init(TAG);

        position = IntentUtil.from(this).getIntExtra("POS", 0);
        title = this.getIntent().getStringExtra("TITLE_NAME");
        compItem = (CompItem) getIntent().getSerializableExtra("MODEL");
        monitorType = (DataMonitorStrip.MonitorType)getIntent().getSerializableExtra("IS_ALL");


        mToolbar.setTitle(title);
        mToolbar.setLeftMenu(R.drawable.ic_arrow_left_black);
        mToolbar.setRightMenu(R.drawable.read_ing);
        // The left icon or area closes the screen. The right icon or area flips showAll and swaps
        // its icon, then reloads through applyReadFilter. For example, with showAll true a tap
        // sets read_ed, makes showAll false and requests isRead 0.
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
                if (v.getId() == R.id.leftIcon || v.getId() == R.id.left) {
                    ChangeDetailActivity.this.finish();
                    IntentUtil.animateClose(ChangeDetailActivity.this);
                } else if (v.getId() == R.id.rightIcon || v.getId() == R.id.right) {
                    if(!showAll){
                        mToolbar.setRightMenu(R.drawable.read_ing);
                        showAll = true;
                        ToastDialog.makeText(mThis,"所有信息").showDialog();
                    }else{
                        mToolbar.setRightMenu(R.drawable.read_ed);
                        showAll = false;
                        ToastDialog.makeText(mThis,"仅看未读信息").showDialog();
                    }

                    applyReadFilter(showAll);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);


        // The adapter gets the trends list itself, not a copy, so later changes to trends show up
        // after a notify call.
        adapter = new ProductAdapter(trends);
        mRecyclerView.setAdapter(adapter);
        // obj is the Trend that bindTrend stored as the row view's tag. The read mark is sent
        // before navigating, and its success reloads this list in the background.
        adapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object obj) {
                Trend trend  = (Trend)obj;
                markTrendRead(trend.getId());

                //更多详情
                int type = trend.getItem_type();
                // Type 0 with item_id 19 opens the browser on a judgment page, and any other type
                // 0 opens DetailActivity. Type 1 opens the browser at the trend's url, type 2
                // opens NoticeDetailActivity, and type 3 opens the browser on a stock page. Any
                // other type opens nothing, but the read mark is still sent.
                Intent intent;
                if(type == 0){
                    if(trend.getItem_id() ==19){
                        intent = new Intent();
                        // With qxb_info_id 5 and item_id 19, this passes
                        // "/h5/views/afterloan/show_judgeresult.html?id=5&item_id=19" to
                        // Api.buildUrl.
                        intent.putExtra("TARGET_URL",Api.buildUrl(String.format("/h5/views/afterloan/show_judgeresult.html?id=%s&item_id=%s",trend.getQxb_info_id(),trend.getItem_id())));
                        intent.putExtra("IS_NEED_TOOLBAR","true");
                        intent.putExtra("TOOLBAR_TITLE","法院判决");
                        intent.putExtra("IS_SHOW_RIGHT","show");
                        intent.putExtra("MODEL",trend);
                        intent.setClass(mThis,BaseBrowserActivity.class);
                        startActivity(intent);
                        IntentUtil.animateOpen(mThis);
                    }else{
                        intent = new Intent();
                        intent.putExtra("MODEL",trend);
                        intent.setClass(mThis,DetailActivity.class);
                        startActivity(intent);
                        IntentUtil.animateOpen(mThis);
                    }


                }else if(type == 1) {
                    intent = new Intent();
                    intent.putExtra("TARGET_URL", trend.getUrl());
                    intent.putExtra("IS_NEED_TOOLBAR","true");
                    intent.putExtra("IS_SHOW_RIGHT","show");
                    intent.putExtra("MODEL",trend);
                    intent.setClass(mThis,BaseBrowserActivity.class);
                    startActivity(intent);
                    IntentUtil.animateOpen(mThis);
                }else if( type ==2){
                    intent = new Intent();
                    intent.putExtra("MODEL",trend);
                    intent.setClass(mThis,NoticeDetailActivity.class);
                    startActivity(intent);
                    IntentUtil.animateOpen(mThis);
                }else if(type ==3){
                    intent = new Intent();
                    // The page URL is built by inserting the trend's stock code into a fixed
                    // external address.
                    intent.putExtra("TARGET_URL",String.format("http://stockpage.10jqka.com.cn/%s/",trend.getStock()));
                    intent.putExtra("TOOLBAR_TITLE","股票预警");
                    intent.putExtra("IS_NEED_TOOLBAR","true");
                    intent.putExtra("IS_SHOW_RIGHT","show");
                    intent.putExtra("MODEL",trend);
                    intent.setClass(mThis,BaseBrowserActivity.class);
                    startActivity(intent);
                    IntentUtil.animateOpen(mThis);
                }

            }
        });


        initRefreshListener();
        // The loading state stays until the first answer to the request that onResume sends.
        pullToRefreshLayout.showView(ViewStatus.LOADING_STATUS);





    }



    @Override
    public void onResume() {
        super.onResume();

        // Reloads page one every time the screen becomes visible, including on return from a
        // detail screen, so read states are fetched again.
        resetAndReload();
    }





    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // onCreate reads compItem from the intent, not from savedInstanceState.
        if(compItem != null){
            outState.putSerializable("MODEL",compItem);
        }

    }




    /**
     * 初始化
     */
    private void initRefreshListener() {
        // A pull sets refresh mode on page 1, and a load-more sets loadMore mode on the next page.
        // Both set loadType before calling loadTrends because the callback reads loadType when the
        // answer arrives.
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                pageNumber = 1;
                loadType = "refresh";
                loadTrends();
            }

            @Override
            public void loadMore() {
                // Incremented before the request; a failed request gives it back in onError.
                pageNumber++;
                loadType = "loadMore";
                loadTrends();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    /**
     * Posts one page request using the current pageNumber, loadType and showAll. The anonymous
     * callback then updates the list, the layout state and the animations.
     */
    public void loadTrends(){
        // With no network, an empty list gets the layout's error state, while a list that already
        // has rows keeps them and just shows a toast and ends the refresh/load-more animations.
        // A load-more gives its page back, as a failed request does.
        if(!NetWorkUtils.isNetworkAvailable(this)){
            if (trends.isEmpty()) {
                pullToRefreshLayout.showView(ViewStatus.ERROR_STATUS);
            } else {
                DialogUtil.create(x.app()).showToastWithGravity("网络不给力", Gravity.CENTER);
                pullToRefreshLayout.finishRefresh();
                pullToRefreshLayout.finishLoadMore();
            }
            if (loadType.equals("loadMore")) {
                pageNumber--;
            }
            return;
        }

        Logger.d(this.loadType + "||mPageNumber:" + this.pageNumber);

        User user = UserCache.loadUser(this);

        RequestParams params = new RequestParams(Api.buildUrl("/openapi/afterloan/AppApi/getTrendsListByCurrentUserId"));
        // The token header is added only when the cached user has a token; otherwise the request
        // goes without it.
        if (UserCache.hasToken(user)) {
            params.addHeader("X-JWT-Token", user.getToken());
        }

        //add request param
        params.addBodyParameter("$parameter", "{userId:String,organizational_union_no:String,isRead:Integer,item_type:Integer," +
                "item_id:Long,pageNumber:Integer,version:String}");

        // organizational_union_no is sent only when it is non-empty.
        if(!TextUtils.isEmpty(compItem.getOrganizational_union_no())) {
            params.addBodyParameter("organizational_union_no", compItem.getOrganizational_union_no());
        }

        int itemType = compItem.getItem_type();
        // item_id is left out for item types 1, 2 and 3. For example, item_type 0 with item_id 72
        // sends item_id "72" and item_type "0".
        if(itemType ==1 || itemType ==2 || itemType ==3 ){

        }else{
            params.addBodyParameter("item_id", String.valueOf(compItem.getItem_id()));
        }

        params.addBodyParameter("item_type", String.valueOf(compItem.getItem_type()));

        // showAll true sends isRead 2, and showAll false sends 0.
        params.addBodyParameter("isRead", String.valueOf((!showAll ? 0 : 2)));
        params.addBodyParameter("pageNumber", String.valueOf(pageNumber));
        params.addBodyParameter("version", SharePreferenceUtils.getString("version"));
        params.addBodyParameter("$clientType","APP");

        // Each request takes the next number, so earlier callbacks see a mismatch. For example, if
        // a refresh sends number 3 and a load-more sends number 4, the answer to number 3 is
        // dropped even when it arrives later.
        final int requestNumber = ++requestCount;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            public void handleResult(String result) {
                // An earlier request's answer changes nothing.
                if (requestNumber != requestCount) {
                    return;
                }
                //update list view
                if (result != null) {
                    // The content state is set before parsing; the empty and error branches below
                    // replace it when needed.
                    pullToRefreshLayout.showView(ViewStatus.CONTENT_STATUS);
                    try {
                        // Throws JSONException when the reply is not a JSON array, which leads to
                        // the catch below.
                        JSONArray jsonArray = new JSONArray(result);

                        Gson gson;
                        Trend trend;

                        // On refresh an empty response clears the old rows and shows the empty
                        // state; a non-empty response clears and refills the list.
                        if (loadType.equals("refresh")) { //刷新
                            //update recycler view
                            if (jsonArray.length() == 0) {
                                trends.clear();
                                adapter.notifyDataSetChanged();
                                pullToRefreshLayout.showView(ViewStatus.EMPTY_STATUS);
                            } else {
                                trends.clear();
                                gson = new Gson();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element is read back as a string and parsed into a
                                    // Trend by Gson.
                                    trend = gson.fromJson(jsonArray.getString(i), Trend.class);
                                    trends.add(trend);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // An empty load-more answer leaves the list unchanged and keeps the raised
                        // pageNumber. For example, with 20 rows and 10 new ones,
                        // notifyItemRangeInserted(20, 10) is called.
                        if (loadType.equals("loadMore") && jsonArray.length() != 0) { //加载更多
                            gson = new Gson();
                            int oldSize = trends.size();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                trend = gson.fromJson(jsonArray.getString(i), Trend.class);
                                trends.add(trend);
                            }
                            adapter.notifyItemRangeInserted(oldSize, trends.size() - oldSize);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not a list is a failed load, as in onError.
                        if (loadType.equals("loadMore")) {
                            pageNumber--;
                        }
                        pullToRefreshLayout.showView(ViewStatus.ERROR_STATUS);
                    }
                } else if (loadType.equals("refresh")) {
                    // A null reply shows the empty state only on refresh; on load-more the rows
                    // stay, and the animations stop below.
                    pullToRefreshLayout.showView(ViewStatus.EMPTY_STATUS);
                }

                // Stops whichever animation is running right after the list is updated; onFinished
                // does the same.
                pullToRefreshLayout.finishRefresh();
                pullToRefreshLayout.finishLoadMore();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The toast is shown before the check for an outdated request, so an earlier
                // request's error still shows one. A positive HTTP code gives a fixed message, and
                // any other code shows the exception's message.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    if (responseCode > 0) {
                        DialogUtil.create(x.app()).showToastWithGravity("网络不给力", Gravity.CENTER);
                    } else {
                        DialogUtil.create(x.app()).showToastWithGravity(responseMsg, Gravity.CENTER);
                    }
                }
                if (requestNumber != requestCount) {
                    return;
                }
                // Gives back the page the failed load-more took, so 3 goes back to 2 and the next
                // load-more asks for page 3 again.
                if (loadType.equals("loadMore")) {
                    pageNumber--;
                }
                pullToRefreshLayout.showView(ViewStatus.ERROR_STATUS);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the refresh and load-more indicators never stay
                // spinning; the latest request's answer stops them.
                if (requestNumber != requestCount) {
                    return;
                }
                pullToRefreshLayout.finishRefresh();
                pullToRefreshLayout.finishLoadMore();
            }
        });
    }


    /**
     * 标记状态已读
     * @param id
     */
    public void markTrendRead(int id){

        // Posts the trend id as statusId. A success calls resetAndReload, which raises
        // requestCount, so a list request already in flight is ignored when it answers.
        User user = UserCache.loadUser(this);
        RequestParams params = new RequestParams(Api.buildUrl("/openapi/afterloan/AppApi/readTrend"));
        if (UserCache.hasToken(user)) {
            params.addHeader("X-JWT-Token", user.getToken());
        }
        //add request param
        params.addBodyParameter("$parameter", "{statusId:Long,version:String}");
        params.addBodyParameter("statusId", String.valueOf(id));
        params.addBodyParameter("version", SharePreferenceUtils.getString("version"));
        params.addBodyParameter("$clientType","APP");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            public void handleResult(String result) {
                //update list view
                resetAndReload();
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


    /**
     *
     * @param enabled 是否显示所有信息
     */
    public void applyReadFilter(boolean enabled) {
        // Stores the flag, shows the loading state and scrolls to the top, then reloads page 1 so
        // the next request sends the new isRead value.
        showAll = enabled;

        pullToRefreshLayout.showView(ViewStatus.LOADING_STATUS);
        mRecyclerView.smoothScrollToPosition(0);
        resetAndReload();
    }


    /**
     * Shows each trend with the item_monitor_dynamic layout. It reads from the activity's trends
     * list, which it received in the constructor.
     */
    public class ProductAdapter extends RecyclerView.Adapter {

        private ArrayList<Trend> trends;
        /**
         * Stays null until setOnItemClickListener is called; clicks are ignored while it is null.
         */
        private OnRecyclerItemClickListener itemClickListener = null;

        public ProductAdapter(ArrayList<Trend> trends) {
            this.trends = trends;
        }

        public void setOnItemClickListener(OnRecyclerItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public View itemView;
            public TextView titleView;
            public View unreadDot;
            public TextView dateView;
            public TextView detailView;
            public TextView companyView;
            public ImageView insuranceIcon;
            public ImageView loanIcon;

            public ViewHolder(View view) {
                super(view);
                itemView = view;
                titleView = (TextView) itemView.findViewById(R.id.tabTextView);
                unreadDot = itemView.findViewById(R.id.imageView);
                dateView = (TextView) itemView.findViewById(R.id.dataTextView);
                detailView = (TextView) itemView.findViewById(R.id.detailTextView);
                companyView = (TextView) itemView.findViewById(R.id.companyTextView);
                 insuranceIcon = (ImageView)itemView.findViewById(R.id.baoIconView);
                loanIcon = (ImageView)itemView.findViewById(R.id.daiIconView);

                // The view's tag is the Trend that bindTrend set, so the listener gets the row's
                // model.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClickListener(v, v.getTag());
                        }
                    }
                });
            }
        }

         public void bindTrend(ViewHolder holder, int position) {

            // Writes the row index back into the Trend. The unread dot shows only when is_read is
            // 0.
            final Trend trend = trends.get(position);
            trend.setPosition(position);


            holder.unreadDot.setVisibility(trend.getIs_read()==0 ? View.VISIBLE : View.GONE);
             // For type 3 the article is JSON with price, drop_range and drop. With title "X",
             // price 10.5, drop_range 3.2 and drop 0.35, the text is "X: 今收10.5   3.2%   ↓0.35";
             // the "%" argument adds a literal percent sign.
             if(trend.getItem_type() ==3){
                 try {
                     JSONObject jsonObject = new JSONObject(trend.getArticle());
                     String drop = jsonObject.getString("drop");
                     String price = jsonObject.getString("price");
                     String dropRange=  jsonObject.getString("drop_range");
                     String txt = String.format("%s: 今收%s   %s%s   ↓%s",trend.getTitle(),price,dropRange,"%",drop);
                     holder.detailView.setText(txt);
                 } catch (JSONException e) {
                     e.printStackTrace();
                     holder.detailView.setText(trend.getTitle());
                 }


             }else if(trend.getItem_id() == 72){
                 try {
                     JSONObject jsonObject = new JSONObject(trend.getArticle());
                     String endDate = jsonObject.getString("end_date");
                     String loanMoney = jsonObject.getString("loan_money");

                     String txt = String.format("贷款到期日为%s，贷款金额为%s",endDate,loanMoney);
                     holder.detailView.setText(txt);
                 } catch (JSONException e) {
                     e.printStackTrace();
                     holder.detailView.setText(trend.getTitle());
                 }
             }else{
                 holder.detailView.setText(trend.getTitle());

             }


            // comp_type 1 shows only loanIcon, 2 shows only insuranceIcon, and any other value
            // shows both.
            if(trend.getComp_type() ==1){
                //贷款
                holder.loanIcon.setVisibility(View.VISIBLE);
                holder.insuranceIcon.setVisibility(View.GONE);
            }else if(trend.getComp_type() ==2){
                //保险
                holder.insuranceIcon.setVisibility(View.VISIBLE);
                holder.loanIcon.setVisibility(View.GONE);
            }else{
                holder.loanIcon.setVisibility(View.VISIBLE);
                holder.insuranceIcon.setVisibility(View.VISIBLE);
            }


            holder.titleView.setText(trend.getItem_name());
            holder.dateView.setText(DateUtils.formatDateMinute(trend.getCreate_time()));
            holder.companyView.setText(trend.getAll_name());
            // The row's click handler passes this tag on to the item listener.
            holder.itemView.setTag(trend);


        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent,viewType);
        }



        public ViewHolder createItemView(ViewGroup parent, int viewType) {
            // Passing false inflates the row with the parent's layout params without attaching it;
            // the RecyclerView attaches it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_monitor_dynamic, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The cast holds because onCreateViewHolder creates only ViewHolder instances.
            bindTrend((ViewHolder)holder,position);
        }


        @Override
        public int getItemCount() {
            // Reads the shared list, so the count follows the clears and appends made in
            // handleResult.
            return trends.size();
        }

    }

}
