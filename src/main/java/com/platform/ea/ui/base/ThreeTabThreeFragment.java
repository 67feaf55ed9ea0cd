/*
 * Shows a paged, searchable list of monitored companies for the logged-in user and opens
 * MonitorOptionsActivity with the tapped CompItem. Every load goes through
 * getCompListByCurrentUserIdOkHttpClient, which posts mPageNumber and the URL-encoded companyName
 * and, on the reply, either replaces mCompItemLists in mode "refresh" or appends to it in mode
 * "loadMore". The adapter holds that same list object, so each change to it is followed by a
 * notify call. onResume, pull-down, pull-up, the search action and emptying the search box each
 * set mPageNumber and mRefreshState before calling the loader, which reads both. Replies check
 * mRequestCount and the views nulled in onDestroyView, so superseded or late answers leave the
 * screen alone.
 */
package com.platform.ea.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.platform.ea.model.User;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.tools.DialogUtil;
import com.platform.ea.tools.InputTools;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.tools.NetWorkUtils;
import com.platform.ea.tools.SharePreferenceUtils;
import com.platform.ea.ui.main.MonitorActivity;
import com.platform.ea.ui.main.MonitorOptionsActivity;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ThreeTabThreeFragment extends Fragment {

    private final String TAG = ThreeTabThreeFragment.class.getSimpleName();

    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.rl_modulename_refresh)
    PullToRefreshLayout pullToRefreshLayout;
    @InjectView(R.id.searchEditText)
    EditText searchEditText;
    @InjectView(R.id.searchHintLayout)
    LinearLayout searchHintLayout;
    @InjectView(R.id.traceroute_rootview)
    LinearLayout tracerouteRootviewLayout;

    /**
     * Created in onViewCreated over mCompItemLists itself, not a copy, so the list and the adapter
     * must change together.
     */
    private ProductAdapter adapter;
    /**
     * One-based page sent to the server. loadMore bumps it before sending, and the offline, error
     * and bad-reply paths of a load-more take it back, so a failed request for page 3 leaves it at
     * 2 and the next pull asks for 3 again.
     */
    private int mPageNumber = 1;
    /**
     * URL-encoded search term, empty for the unfiltered list; it is sent with every request, so
     * paging and onResume reloads stay within the current search until the box is emptied.
     */
    private String companyName = "";
    /**
     * Either "refresh" (replace the list) or "loadMore" (append); onSuccess branches on these
     * exact strings. It is the mode of the latest request, the only one whose answer is handled.
     */
    private String mRefreshState = "refresh";
    /**
     * Counts the list requests sent; only the answer to the latest one is handled.
     */
    private int mRequestCount = 0;

    /**
     * Data behind the adapter: cleared on search and on an emptied box, replaced on a refresh
     * reply, appended on a load-more reply.
     */
    private ArrayList<CompItem> mCompItemLists = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_two_three, container, false);
        // Fills the five bound view fields; the listener below and everything in onViewCreated
        // depend on them.
        ButterKnife.inject(this, view);
        Logger.init(TAG);

        // Tapping the root area closes the soft keyboard, using the tapped view's window token.
        tracerouteRootviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 in refresh mode but keeps companyName, so returning from a
        // detail screen refetches the first page of the current search; it runs after
        // onViewCreated, so the views and adapter exist.
        mPageNumber = 1;
        mRefreshState = "refresh";
        getCompListByCurrentUserIdOkHttpClient();
    }

    /**
     * Hooks the pull gestures to the loader; called from onViewCreated once the adapter is set.
     */
    private void initRefreshLayout() {

        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // 下拉刷新操作
                mPageNumber = 1;
                mRefreshState = "refresh";
                getCompListByCurrentUserIdOkHttpClient();
            }


            @Override
            public void loadMore() {

                // 加载更多操作
                mPageNumber++;
                // The page was bumped before sending; if this load-more fails or the device is
                // offline, the loader gives the page back.
                mRefreshState = "loadMore";
                getCompListByCurrentUserIdOkHttpClient();
            }
        });
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // A fixed size lets item changes skip re-measuring the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);
        // With nested scrolling off, scroll events are not passed to nested-scrolling parents.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new ProductAdapter(mCompItemLists);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object tag) {

                // The tag is the CompItem set in onBindViewHolder, so the cast holds for every row
                // this adapter binds.
                CompItem compItem = (CompItem) tag;
                //点击列表后的操作
                Intent intent = new Intent();
                // CompItem is stored as an extra, so it must be Serializable or Parcelable for
                // this putExtra overload to apply.
                intent.putExtra("MODEL", compItem);
                intent.setClass(getActivity(), MonitorOptionsActivity.class);
                startActivity(intent);
                IntentUtil.afterStartActivity(getActivity());
            }
        });


        initRefreshLayout();

        // Starting unfocused keeps the hint row in place so the focus listener below runs on the
        // first tap.
        searchEditText.clearFocus();

        searchEditText.addTextChangedListener(new EditChangedListener());

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus hides the hint row and gives the box its own search icon and hint;
                // losing focus undoes this only when the box is empty, so typed text keeps the
                // search look.
                if (hasFocus) {

                    //获得焦点时弹出输入法，隐藏提示布局并显示搜索提示文字
                    InputTools.showSoftInput(searchEditText);
                    searchHintLayout.setVisibility(View.GONE);

                    Drawable drawable = getResources().getDrawable(R.drawable.ic_search_edit);
                    // setCompoundDrawables draws nothing without bounds, so the drawable's minimum
                    // width and height are set first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置宽和高
                    searchEditText.setCompoundDrawables(drawable, null, null, null);//设置左图标
                    searchEditText.setCompoundDrawablePadding(15);
                    searchEditText.setHint("搜索公司名称");

                } else {

                    //失去焦点
                    if (searchHintLayout != null && searchEditText != null) {
                        //判断内容是否为空
                        if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                            // Reached only while both views are still bound, since reset nulls
                            // them when the view is destroyed.
                            searchHintLayout.setVisibility(View.VISIBLE);
                            searchEditText.setHint(null);
                            searchEditText.setCompoundDrawables(null, null, null, null);
                            searchEditText.setCompoundDrawablePadding(15);
                            InputTools.hideSoftInput(searchEditText);
                        }
                    }
                }
            }

        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is consumed by returning true; any other
                // action returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    InputTools.hideSoftInput(searchEditText);

                    String searchString = searchEditText.getText().toString();
                    // An empty query is ignored here; an emptied box is handled by
                    // EditChangedListener, which reloads the unfiltered list.
                    if (!TextUtils.isEmpty(searchString)) {

                        mPageNumber = 1;
                        mRefreshState = "refresh";
                        // The old items are removed before the request, so the loading view shows
                        // over an empty list.
                        mCompItemLists.clear();
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayout.showView(ViewStatus.LOADING_STATUS);
                        try {
                            // Encoded as UTF-8 once and stored, so every later page of this search
                            // sends the same encoded term.
                            companyName = URLEncoder.encode(searchString, "UTF-8");
                            getCompListByCurrentUserIdOkHttpClient();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    return true;
                }
                return false;
            }
        });

    }

    // 按页请求当前用户的监控企业列表
    public void getCompListByCurrentUserIdOkHttpClient() {

        // Offline, nothing is sent and mRequestCount is not bumped. With an empty list the error
        // view replaces the content; with items on screen they stay, a toast is shown and both
        // pull indicators are stopped.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            // An offline load-more gives its page back, as a failed one does.
            if (mRefreshState.equals("loadMore")) {
                --mPageNumber;
            }
            if (mCompItemLists.isEmpty()) {
                pullToRefreshLayout.showView(ViewStatus.ERROR_STATUS);
            } else {
                DialogUtil.create(x.app()).showToastWithGravity("网络不给力", Gravity.CENTER);
                pullToRefreshLayout.finishRefresh();
                pullToRefreshLayout.finishLoadMore();
            }
        } else {

            // Shows the content view before sending, which clears an error or empty view left by
            // an earlier load.
            pullToRefreshLayout.showView(ViewStatus.CONTENT_STATUS);
            Logger.d(mRefreshState+"||mPageNumber:"+mPageNumber);

            User user = UserCache.loadUser(getContext());

            RequestParams params = new RequestParams(Api.getUrl("/openapi/afterloan/AppApi/getCompListByCurrentUserId"));
            // The JWT header is added only when the cached user has a token; otherwise the request
            // goes without it.
            if (UserCache.hasToken(user)) {
                params.addHeader("X-JWT-Token", user.getToken());
            }

            // $parameter lists the body fields and their types for the server; pageNumber is sent
            // as a decimal string.
            params.addBodyParameter("$parameter", "{userId:String,companyName:String,pageNumber:Integer,version:String}");
            params.addBodyParameter("pageNumber", String.valueOf(mPageNumber));
            params.addBodyParameter("companyName", companyName);
            params.addBodyParameter("version", SharePreferenceUtils.getString("version"));
            params.addBodyParameter("$clientType", "APP");

            // Tags this call with its sequence number, which every callback compares with
            // mRequestCount: after a refresh and then a quick search (requests 4 and 5), the reply
            // to 4 is dropped and only 5 changes the list.
            final int request = ++mRequestCount;
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    // For an HTTP failure, a positive status code gives a generic toast and any
                    // other code shows the exception message; other Throwables get no toast but
                    // still reach the error view below.
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorContent = httpEx.getResult();
                        if (responseCode > 0) {
                            DialogUtil.create(x.app()).showToastWithGravity("网络不给力", Gravity.CENTER);
                        } else {
                            DialogUtil.create(x.app()).showToastWithGravity(responseMsg, Gravity.CENTER);
                        }
                    }
                    // An earlier request's answer, or one after the view is gone, changes nothing.
                    if (request != mRequestCount || pullToRefreshLayout == null) {
                        return;
                    }
                    // A failed load-more gives its page back, so the next one asks for it again.
                    if (mRefreshState.equals("loadMore")) {
                        --mPageNumber;
                    }

                    // The error view replaces the list even when items from earlier pages were
                    // already shown.
                    pullToRefreshLayout.showView(ViewStatus.ERROR_STATUS);
                }

                @Override
                public void onFinished() {
                    // Runs after success or error and stops both indicators for the latest request
                    // whatever the outcome; onSuccess stops them as well.
                    if (request != mRequestCount || pullToRefreshLayout == null) {
                        return;
                    }
                    pullToRefreshLayout.finishRefresh();
                    pullToRefreshLayout.finishLoadMore();
                }

                @Override
                public void onSuccess(String result) {

                    if (request != mRequestCount || pullToRefreshLayout == null) {
                        return;
                    }
                    // A null reply adds nothing; in refresh mode it shows the empty view over
                    // whatever items are still in the list.
                    if (result != null) {

                        try {

                            Logger.d(result);
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray;

                            try {

                                // compcounts is optional: a missing or non-integer value, a host
                                // that is not a MonitorActivity, or a detached fragment only skips
                                // the title update, since the inner catch takes any Exception.
                                int compcounts = jsonObject.getInt("compcounts");

                                MonitorActivity monitorActivity = (MonitorActivity) getActivity();
                                monitorActivity.updateEnterpriseTitle(compcounts);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // messagelist is required; if it is absent, the JSONException skips
                            // both list branches and the items on screen stay.
                            jsonArray = jsonObject.getJSONArray("messagelist");
                            Logger.d(mRefreshState+"||"+mPageNumber+"||"+jsonArray.length());

                            if (mRefreshState.equals("refresh")) {
                                // An empty first page clears the old items and shows the empty
                                // state.
                                if (jsonArray.length() == 0) {
                                    mCompItemLists.clear();
                                    adapter.notifyDataSetChanged();
                                    pullToRefreshLayout.showView(ViewStatus.EMPTY_STATUS);
                                } else {
                                    // Each element is turned back into a JSON string and parsed by
                                    // Gson into a CompItem; a reply of 10 elements leaves exactly
                                    // those 10 items.
                                    mCompItemLists.clear();
                                    Gson gson = new Gson();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        CompItem compItem = gson.fromJson(jsonArray.getString(i), CompItem.class);
                                        mCompItemLists.add(compItem);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            if (mRefreshState.equals("loadMore")) {
                                // An empty load-more page adds nothing and keeps mPageNumber
                                // advanced, so the next pull asks for the page after it.
                                if (jsonArray.length() != 0) {
                                    Gson gson = new Gson();

                                    // Recorded before appending so the insert notice covers only
                                    // new rows: with 20 items and 10 new, positions 20 to 29 are
                                    // reported.
                                    int sizeBefore = mCompItemLists.size();
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        CompItem compItem = gson.fromJson(jsonArray.getString(i), CompItem.class);
                                        mCompItemLists.add(compItem);
                                    }
                                    adapter.notifyItemRangeInserted(sizeBefore, mCompItemLists.size() - sizeBefore);
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply without its list is a failed load: a load-more gives its
                            // page back.
                            if (mRefreshState.equals("loadMore")) {
                                --mPageNumber;
                            }
                        }

                    } else {
                        if (mRefreshState.equals("refresh")) {
                            pullToRefreshLayout.showView(ViewStatus.EMPTY_STATUS);
                        }
                    }

                    // Stops both indicators in either mode, including after a bad reply.
                    pullToRefreshLayout.finishRefresh();
                    pullToRefreshLayout.finishLoadMore();
                }
            });
        }
    }

    /**
     * Recyclerview(列表适配器)
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

        /**
         * Stays null until setOnItemClickListener is called; row taps are ignored until then.
         */
        private OnRecyclerItemClickListener mOnItemClickListener = null;

        /**
         * The same list object as mCompItems' owner's mCompItemLists, so getItemCount follows
         * every change the fragment makes to it.
         */
        private ArrayList<CompItem> mCompItems;

        public ProductAdapter(ArrayList<CompItem> compItems) {

            mCompItems = compItems;
        }

        public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // Inflated against the parent for its layout params but not attached, as RecyclerView
            // attaches rows itself.
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_monitor_enterprise, viewGroup, false);
            return new ViewHolder(v);
        }


        @Override
        public void onBindViewHolder(final ViewHolder vh, int position) {


            CompItem compItem = mCompItems.get(position);

            vh.mCompanyTextView.setText(compItem.getAll_name());
            // Unread and read warning counts get their own coloured lines, and each line hides
            // when its count is zero or below.
            if (compItem.getCounts() > 0) {
                //表示有未读数据
                String companyStatus = String.format("<font color=\"#f04006\">%s条未读预警</font>", compItem.getCounts());
                vh.mDetailTextView.setText(Html.fromHtml(companyStatus));
                vh.mDetailTextView.setVisibility(View.VISIBLE);
            } else {
                vh.mDetailTextView.setVisibility(View.GONE);
            }
            if (compItem.getRead_counts() > 0) {
                //表示有已读数据
                String companyStatus = String.format("<font color=\"#ffb503\">%s条已读预警</font>", compItem.getRead_counts());
                vh.mDetail2TextView.setText(Html.fromHtml(companyStatus));
                vh.mDetail2TextView.setVisibility(View.VISIBLE);
            } else {
                vh.mDetail2TextView.setVisibility(View.GONE);
            }

            // When both counts are zero, the first line is shown again with a grey no-warnings
            // text; it must come after the hide above, which would otherwise undo it.
            if (compItem.getCounts() == 0 && compItem.getRead_counts() == 0) {
                vh.mDetailTextView.setVisibility(View.VISIBLE);
                String companyStatus = String.format("<font color=\"#7A7D80\">暂无预警</font>", compItem.getCounts());
                vh.mDetailTextView.setText(Html.fromHtml(companyStatus));
            }

            // comp_type "1" shows only the first icon, "2" only the second, and any other value
            // both; getComp_type must not return null, since equals is called on it.
            if (compItem.getComp_type().equals("1")) {
                vh.mDaiIconView.setVisibility(View.VISIBLE);
                vh.mBaoIconView.setVisibility(View.GONE);
            } else if (compItem.getComp_type().equals("2")) {
                vh.mBaoIconView.setVisibility(View.VISIBLE);
                vh.mDaiIconView.setVisibility(View.GONE);
            } else {
                vh.mDaiIconView.setVisibility(View.VISIBLE);
                vh.mBaoIconView.setVisibility(View.VISIBLE);
            }

            vh.mDateTextView.setText(compItem.getS_date());

            // The tag carries the item to the holder's click listener, so it is reset on every
            // bind as holders are recycled.
            vh.mView.setTag(compItem);
        }


        @Override
        public int getItemCount() {
            return mCompItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {


            public View mView;
            public TextView mCompanyTextView;
            public TextView mDetailTextView;
            public TextView mDetail2TextView;
            public ImageView mDaiIconView;
            public ImageView mBaoIconView;
            public TextView mDateTextView;


            /**
             * Views are found once per holder. The click listener is also set once here and reads
             * the tag at click time, so a recycled holder reports its current item.
             */
            public ViewHolder(final View v) {
                super(v);
                mView = v;
                mCompanyTextView = v.findViewById(R.id.companyTextView);
                mDetailTextView = v.findViewById(R.id.detailTextView);
                mBaoIconView = v.findViewById(R.id.baoIconView);
                mDaiIconView = v.findViewById(R.id.daiIconView);
                mDetail2TextView = v.findViewById(R.id.detail2TextView);
                mDateTextView = v.findViewById(R.id.dateTextView);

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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; callbacks that arrive later check and leave them alone.
        ButterKnife.reset(this);
    }

    /**
     * Only afterTextChanged acts: when the box becomes empty it drops the search and reloads page
     * 1 of the full list.
     */
    class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Runs after every edit, but only an empty box reloads; typed text is not searched
            // until the keyboard's search action.
            if (s.toString().equals("")) {

                mPageNumber = 1;
                mRefreshState = "refresh";
                mCompItemLists.clear();
                adapter.notifyDataSetChanged();
                pullToRefreshLayout.showView(ViewStatus.LOADING_STATUS);
                // Cleared before the call, so this request and later pages go without a company
                // filter.
                companyName = "";
                getCompListByCurrentUserIdOkHttpClient();
            }
        }
    }
}
