/*
 * Shows a server-fed, paged list of Trend items with pull-to-refresh and load-more, and opens a
 * screen that depends on the item's type when a row is tapped. onResume, switchStateIsRead and a
 * successful read request each go through refreshPage; refreshPage, like the refresh listener's
 * callbacks, sets the page number and the mode before calling
 * getTrendsListByCurrentUserIdOkHttpClient. The adapter and the request callbacks share
 * mTrendLists, which is changed in place, followed by a notify call. mRequestCount lets only the
 * newest list request change the page state. Tapping a row also marks it read on the server, and
 * success there reloads page one.
 */
package com.platform.ea.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.platform.ea.model.Trend;
import com.platform.ea.model.User;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.tools.DateUtils;
import com.platform.ea.tools.DialogUtil;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.tools.NetWorkUtils;
import com.platform.ea.tools.SharePreferenceUtils;
import com.platform.ea.ui.main.BaseBrowserActivity;
import com.platform.ea.ui.main.DetailActivity;
import com.platform.ea.ui.main.NoticeDetailActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TwoTabOneFragment extends Fragment {

    private final String TAG = TwoTabOneFragment.class.getSimpleName();
    /**
     * 消息
     */
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * PullToRefreshLayout
     */
    @InjectView(R.id.rl_modulename_refresh)
    PullToRefreshLayout pullToRefreshLayout;
    /**
     * 刷新页码
     */
    private int mPageNumber = 1;
    /**
     * Either "refresh" (replace the list) or "loadMore" (append to it), as set by the latest
     * request; only that request's answer is handled, so this is its mode.
     */
    private String mRefreshState = "refresh";
    /**
     * Counts the list requests sent; only the answer to the latest one is handled.
     */
    private int mRequestCount = 0;
    /**
     * Picks the isRead value that is sent: true sends "2" and false sends "0". switchStateIsRead
     * sets it.
     */
    private boolean isReadListState = true;

    /**
     * Holds the same list object as mTrendLists, so every clear or add made by the callbacks shows
     * up once the adapter is notified.
     */
    private ProductAdapter adapter;
    private ArrayList<Trend> mTrendLists = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootViews = inflater.inflate(R.layout.layout_two_one, container, false);
        ButterKnife.inject(this, rootViews);
        Logger.init(TAG);

        return rootViews;

    }

    private void initRefreshLayout() {
        // Load-more stays off until a list answer arrives; onSuccess and onFinished both turn it
        // on.
        pullToRefreshLayout.setCanLoadMore(false);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                //refresh lists
                //请求数据
                mPageNumber = 1;
                // The mode is set before the call because the response callback reads it to choose
                // between replacing and appending.
                mRefreshState = "refresh";
                getTrendsListByCurrentUserIdOkHttpClient();
            }

            @Override
            public void loadMore() {
                //load more
                ++mPageNumber;
                // The page number is raised before the request, and failure paths lower it again.
                // For example, with page 3 shown a load-more asks for 4, and if that fails the
                // number goes back to 3.
                mRefreshState = "loadMore";
                getTrendsListByCurrentUserIdOkHttpClient();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        // 指定Adapter
        adapter = new ProductAdapter(mTrendLists);
        mRecyclerView.setAdapter(adapter);
        // data is the Trend that onBindViewHolder stored as the row view's tag.
        adapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClickListener(View v, Object data) {
                //item的点击
                Trend item = (Trend) data;
                // Runs alongside the navigation below; when it succeeds, the list reloads from
                // page one.
                readTrendRequestOkHttpClient(item.getId());

                // Type 0 opens either the court-ruling page (item_id 19) or DetailActivity, type 1
                // opens the item's own URL in the browser screen, type 2 opens
                // NoticeDetailActivity, and type 3 opens a stock page. Any other type only sends
                // the read request.
                int itemType = item.getItem_type();
                Intent intent = new Intent();
                if (itemType == 0) {
                    if (item.getItem_id() == 19) {
                        // The address is built from qxb_info_id and item_id; here item_id is
                        // always 19, so qxb_info_id 5 gives
                        // "...show_judgeresult.html?id=5&item_id=19".
                        intent.putExtra("TARGET_URL", Api.buildUrl(String.format("/h5/views/afterloan/show_judgeresult.html?id=%s&item_id=%s", item.getQxb_info_id(),item.getItem_id())));
                        // These flags are put as String extras ("true", "show"), so they must be
                        // read back as strings and not as booleans.
                        intent.putExtra("IS_NEED_TOOLBAR", "true");
                        intent.putExtra("TOOLBAR_TITLE", "法院判决");
                        /**
                         * 是否展示右上角按钮
                         */
                        intent.putExtra("IS_SHOW_RIGHT", "show");
                        // Passing the Trend through putExtra means Trend is Serializable or
                        // Parcelable, the only object types that overload takes.
                        intent.putExtra("MODEL", item);
                        intent.setClass(getActivity(), BaseBrowserActivity.class);
                        startActivity(intent);
                        IntentUtil.afterStartActivity(getActivity());
                    } else {
                        intent.putExtra("MODEL", item);
                        intent.setClass(getActivity(), DetailActivity.class);
                        startActivity(intent);
                        IntentUtil.afterStartActivity(getActivity());
                    }
                } else if (itemType == 1) {
                    intent.putExtra("TARGET_URL", item.getUrl());
                    intent.putExtra("IS_NEED_TOOLBAR", "true");
                    /**
                     * 是否展示右上角按钮
                     */
                    intent.putExtra("IS_SHOW_RIGHT", "show");
                    intent.putExtra("MODEL", item);
                    intent.setClass(getActivity(), BaseBrowserActivity.class);
                    startActivity(intent);
                    IntentUtil.afterStartActivity(getActivity());

                } else if (itemType == 2) {
                    intent.putExtra("MODEL", item);
                    intent.setClass(getActivity(), NoticeDetailActivity.class);
                    startActivity(intent);
                    IntentUtil.afterStartActivity(getActivity());

                } else if (itemType == 3) {
                    // The stock code is the only part of this address that changes from item to
                    // item.
                    intent.putExtra("TARGET_URL", String.format("http://stockpage.10jqka.com.cn/%s/", item.getStock()));
                    intent.putExtra("TOOLBAR_TITLE", "股票预警");
                    intent.putExtra("IS_NEED_TOOLBAR", "true");
                    /**
                     * 是否展示右上角按钮
                     */
                    intent.putExtra("IS_SHOW_RIGHT", "show");
                    intent.putExtra("MODEL", item);
                    intent.setClass(getActivity(), BaseBrowserActivity.class);
                    startActivity(intent);
                    IntentUtil.afterStartActivity(getActivity());
                }

            }
        });
        initRefreshLayout();
        // Only the loading view is shown here; the first request comes from onResume, which runs
        // after onViewCreated.
        pullToRefreshLayout.showView(ViewStatus.LOADING_STATUS);
    }

    /**
     * 更新界面
     */
    private void refreshPage() {
        // A full reload always starts from page one in refresh mode, so the answer replaces the
        // list.
        mPageNumber = 1;
        if (mTrendLists == null) {
            mTrendLists = new ArrayList<>();
        }
        mRefreshState = "refresh";
        getTrendsListByCurrentUserIdOkHttpClient();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first time the fragment shows and each return
        // from a screen opened by a tap.
        refreshPage();
    }

    /**
     * 请求动态数据
     */
    public void getTrendsListByCurrentUserIdOkHttpClient() {
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            // An offline load-more gives its page back, as a failed one does.
            if (mRefreshState.equals("loadMore")) {
                --mPageNumber;
            }
            // With nothing to show, the whole page switches to the error view; with items already
            // loaded they stay, and only a toast appears and the spinners stop.
            if (mTrendLists.isEmpty()) {
                pullToRefreshLayout.showView(ViewStatus.ERROR_STATUS);
            } else {
                DialogUtil.create(x.app()).showToastWithGravity("网络不给力", Gravity.CENTER);
                pullToRefreshLayout.finishRefresh();
                pullToRefreshLayout.finishLoadMore();
            }
        } else {
            Logger.d(mRefreshState + "||" + "mPageNumber:" + mPageNumber);
            User user = UserCache.loadUser(getContext());
            RequestParams requestParams = new RequestParams(Api.buildUrl("/openapi/afterloan/AppApi/getTrendsListByCurrentUserId"));
            // The token header is added only when the cached user has one; without it the request
            // is sent with no header.
            if (UserCache.hasToken(user)) {
                requestParams.addHeader("X-JWT-Token", user.getToken());
            }
            // A fixed string listing the parameter names and types; it is sent unchanged on every
            // list call.
            requestParams.addBodyParameter("$parameter", "{userId:String,organizational_union_no:String,isRead:Integer,item_type:Integer,item_id:Long,pageNumber:Integer,version:String}");
            requestParams.addBodyParameter("pageNumber", String.valueOf(mPageNumber));
            // For example, isReadListState false sends isRead "0".
            requestParams.addBodyParameter("isRead", isReadListState ? String.valueOf(2) : String.valueOf(0));
            requestParams.addBodyParameter("version", SharePreferenceUtils.getString("version"));
            requestParams.addBodyParameter("$clientType", "APP");
            // Each request keeps its own number. If refresh #3 is still pending when switching the
            // filter sends #4, #3's later answer finds 3 != 4 and is dropped.
            final int request = ++mRequestCount;
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // An earlier request's answer changes nothing.
                    if (request != mRequestCount) {
                        return;
                    }
                    // Content is shown first; an empty or failed result below then replaces it
                    // with the empty or error view.
                    pullToRefreshLayout.showView(ViewStatus.CONTENT_STATUS);
                    if (result != null) {
                        try {
                            // The reply must be a JSON array; any other text jumps to the
                            // JSONException handler.
                            JSONArray jsonArray = new JSONArray(result);
                            // A refresh that returns an empty array clears the current items.
                            if (mRefreshState.equals("refresh")) {
                                if (jsonArray.length() == 0) {
                                    mTrendLists.clear();
                                    adapter.notifyDataSetChanged();
                                    pullToRefreshLayout.showView(ViewStatus.EMPTY_STATUS);
                                } else {
                                    // A refresh with items replaces the whole list with this page.
                                    mTrendLists.clear();
                                    Gson gson = new Gson();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // getString returns each element's JSON text, which Gson
                                        // then maps onto Trend.
                                        Trend trend = gson.fromJson(jsonArray.getString(i), Trend.class);
                                        mTrendLists.add(trend);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            if (mRefreshState.equals("loadMore")) {
                                // An empty load-more page adds nothing but keeps the raised page
                                // number. For example, if page 4 comes back empty, the next
                                // load-more asks for page 5.
                                if (jsonArray.length() != 0) {
                                    Gson gson = new Gson();
                                    int sizeBefore = mTrendLists.size();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Trend trend = gson.fromJson(jsonArray.getString(i), Trend.class);
                                        mTrendLists.add(trend);
                                    }
                                    // Only the new rows are announced. With 20 items and 10
                                    // arriving, the insert starts at 20 with a count of 10.
                                    adapter.notifyItemRangeInserted(sizeBefore, mTrendLists.size() - sizeBefore);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not a list is a failed load: a load-more gives its
                            // page back.
                            if (mRefreshState.equals("loadMore")) {
                                --mPageNumber;
                            }
                            pullToRefreshLayout.showView(ViewStatus.ERROR_STATUS);
                        }
                    } else {
                        // A null reply empties the view only on refresh; on load-more the current
                        // items stay.
                        if (mRefreshState.equals("refresh")) {
                            pullToRefreshLayout.showView(ViewStatus.EMPTY_STATUS);
                        }
                    }
                    // Both spinners are stopped whatever the mode, since only one of them is
                    // running.
                    pullToRefreshLayout.setCanLoadMore(true);
                    pullToRefreshLayout.finishRefresh();
                    pullToRefreshLayout.finishLoadMore();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                        // A positive HTTP code gets a generic message; otherwise the exception's
                        // own message is shown.
                        if (responseCode > 0) {
                            DialogUtil.create(x.app()).showToastWithGravity("网络不给力", Gravity.CENTER);
                        } else {
                            DialogUtil.create(x.app()).showToastWithGravity(responseMsg, Gravity.CENTER);
                        }
                    }
                    // The toast above is shown before this check, but only the newest request goes
                    // on to change the page number or the view.
                    if (request != mRequestCount) {
                        return;
                    }
                    // A failed load-more gives its page back, so the next one asks for it again.
                    if (mRefreshState.equals("loadMore")) {
                        --mPageNumber;
                    }
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.showView(ViewStatus.ERROR_STATUS);
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // xUtils calls onFinished after the other callback, so a failed load also ends
                    // its spinner and turns load-more on.
                    if (request != mRequestCount) {
                        return;
                    }
                    pullToRefreshLayout.setCanLoadMore(true);
                    pullToRefreshLayout.finishRefresh();
                    pullToRefreshLayout.finishLoadMore();
                }
            });
        }
    }

    /**
     * 转换double精度
     */
    private static String formatTwoDecimals(String value) {
        // Pads or cuts the text to exactly two decimals without rounding: "3" becomes "3.00",
        // "3.5" becomes "3.50", "3.456" becomes "3.45". value must not be null.
        if (value.indexOf(".") != -1) {
            int dotIndex = value.indexOf(".");
            String decimals = value.substring(dotIndex + 1, value.length());
            // A trailing dot with no digits ("3.") gives zero decimals, matches neither branch and
            // comes back unchanged.
            if (decimals.length() == 1) {
                value += "0";
            } else {
                if (decimals.length() > 2) {
                    // dotIndex + 3 keeps the dot and two digits, so "12.3456" becomes "12.34".
                    value = value.substring(0, dotIndex + 3);
                }
            }
        } else {
            value += ".00";
        }

        return value;
    }


    /**
     * 标记该动态已读
     */
    public void readTrendRequestOkHttpClient(int id) {
        User user = UserCache.loadUser(getContext());
        // Uses the same token header rule as the list request, with the trend id sent as statusId.
        RequestParams requestParams = new RequestParams(Api.buildUrl("/openapi/afterloan/AppApi/readTrend"));
        if (UserCache.hasToken(user)) {
            requestParams.addHeader("X-JWT-Token", user.getToken());
        }
        requestParams.addBodyParameter("$parameter", "{statusId:Long,version:String}");
        requestParams.addBodyParameter("statusId", String.valueOf(id));
        requestParams.addBodyParameter("version", SharePreferenceUtils.getString("version"));
        requestParams.addBodyParameter("$clientType", "APP");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A full reload lets the row's unread marker reflect the new state; errors and
                // cancels change nothing.
                refreshPage();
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
     * Binds Trend rows from the list it was given and passes row clicks to one listener.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

        private ArrayList<Trend> mTrends;

        /**
         * While this is null, taps on rows do nothing.
         */
        private OnRecyclerItemClickListener mOnItemClickListener = null;

        public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        public ProductAdapter(ArrayList<Trend> trends) {
            mTrends = trends;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            /**加载item布局*/
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_monitor_dynamic, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {

            /**赋值*/
            Trend trend = mTrends.get(position);
            // Each bind writes the row's current position into its Trend.
            trend.setPosition(position);
            // The unread marker shows only when is_read is 0.
            viewHolder.mImageView.setVisibility(trend.getIs_read() == 0 ? View.VISIBLE : View.GONE);
            viewHolder.mTabTextView.setText(trend.getItem_name());
            if (trend.getItem_type() == 3) {
                viewHolder.mTabTextView.setText("股票下跌");
                // For type 3 the article text must be a JSON object with drop, price and
                // drop_range. For example, title "A", drop_range "2.5", drop "0.3" and price "10"
                // give "A   2.50%   下跌↓0.30   今收 10.00". A missing key or invalid JSON falls back
                // to the bare title.
                try {
                    JSONObject jsonObject = new JSONObject(trend.getArticle());
                    String drop = formatTwoDecimals(jsonObject.getString("drop"));
                    String price = formatTwoDecimals(jsonObject.getString("price"));
                    String drop_range = formatTwoDecimals(jsonObject.getString("drop_range"));
                    String title = String.format("%s   %s%s   下跌↓%s   今收 %s", trend.getTitle(), drop_range, "%", drop, price);
                    viewHolder.mDetailTextView.setText(title);
                } catch (JSONException e) {
                    e.printStackTrace();
                    viewHolder.mDetailTextView.setText(trend.getTitle());
                }
            } else {
                viewHolder.mDetailTextView.setText(trend.getTitle());
            }


            // comp_type 1 shows only the dai icon, 2 only the bao icon, and any other value both.
            // Both icons are set every time, so a recycled row never keeps the state of its
            // previous item.
            if (trend.getComp_type() == 1) {
                viewHolder.mDaiIconView.setVisibility(View.VISIBLE);
                viewHolder.mBaoIconView.setVisibility(View.GONE);
            } else if (trend.getComp_type() == 2) {
                viewHolder.mBaoIconView.setVisibility(View.VISIBLE);
                viewHolder.mDaiIconView.setVisibility(View.GONE);
            } else {
                viewHolder.mDaiIconView.setVisibility(View.VISIBLE);
                viewHolder.mBaoIconView.setVisibility(View.VISIBLE);
            }
            viewHolder.mDataTextView.setText(DateUtils.isThisMonth(trend.getCreate_time()));
            viewHolder.mCompanyTextView.setText(trend.getAll_name());
            // The click listener reads this tag, so a recycled row always reports the item it last
            // bound.
            viewHolder.mView.setTag(trend);
        }


        @Override
        public int getItemCount() {
            return mTrends.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public View mView;
            public TextView mTabTextView;
            public View mImageView;
            public TextView mDataTextView;
            public TextView mDetailTextView;
            public TextView mCompanyTextView;
            public ImageView mBaoIconView;
            public ImageView mDaiIconView;


            public ViewHolder(View itemView) {
                super(itemView);
                mView = itemView;
                mTabTextView = itemView.findViewById(R.id.tabTextView);
                mImageView = itemView.findViewById(R.id.imageView);
                mDataTextView = itemView.findViewById(R.id.dataTextView);
                mDetailTextView = itemView.findViewById(R.id.detailTextView);
                mCompanyTextView = itemView.findViewById(R.id.companyTextView);
                mBaoIconView = itemView.findViewById(R.id.baoIconView);
                mDaiIconView = itemView.findViewById(R.id.daiIconView);

                // mOnItemClickListener is read at click time, so a listener set after holders are
                // made still gets the clicks.
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClickListener(v, v.getTag());
                        }
                    }
                });
            }
        }

    }

    /**
     * 已读状态
     */
    public void switchStateIsRead(boolean isRead) {
        // Changes the read filter, shows the loading view, scrolls to the top, and reloads page
        // one with the new isRead value.
        this.isReadListState = isRead;

        pullToRefreshLayout.showView(ViewStatus.LOADING_STATUS);
        mRecyclerView.smoothScrollToPosition(0);
        refreshPage();
    }
}
