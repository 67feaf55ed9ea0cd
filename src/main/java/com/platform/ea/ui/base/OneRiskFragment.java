/*
 * Shows a smaller workbench: a toolbar, the cached user's name, one lei image with a number badge,
 * and buttons for settings and monitoring. On resume, and whenever it is shown again, it sends two
 * count requests. The second request's count is put on the badge by showNumberToImageView. The lei
 * image's tag 0 indexes the single badge in badgeViewList, which onViewCreated fills. Request
 * errors are shown as a toast with the error's message.
 */
package com.platform.ea.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.jauker.widget.BadgeView;
import com.orhanobut.logger.Logger;
import com.platform.ea.Api;
import com.platform.ea.R;
import com.platform.ea.model.User;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.tools.DialogUtil;
import com.platform.ea.tools.FilterParamsUtil;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.ui.main.MonitorActivity;
import com.platform.ea.ui.main.SettingActivity;
import com.platform.ea.volley.client.ClientResponseListener;
import com.platform.ea.volley.client.VolleyManager;
import com.platform.ea.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OneRiskFragment extends BaseFragment {
    private static final String TAG = OneRiskFragment.class.getSimpleName();


    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.name)
    TextView mNameView;
    @InjectView(R.id.leidaImageView)
    ImageView mLeiImageView;
    /**
     * Holds the lei badge at index 0, the value tagged on mLeiImageView.
     */
    private List<BadgeView> badgeViewList = new ArrayList<>();

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String msgCount = (String) msg.obj;
            String[] msgCountArrays = msgCount.split("_");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_one_risk, container, false);
        // Injection must happen before onViewCreated reads the @InjectView fields.
        ButterKnife.inject(this, view);
        Logger.init(TAG);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar.setBackground(R.color.blue);
        mToolbar.setTitle("我的工作台");
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
            }
        });

        // Tag 0 is the image's index into badgeViewList, whose only entry is added below.
        mLeiImageView.setTag(0);
        BadgeView leiBadgeView = new BadgeView(getActivity());

        leiBadgeView.setId(R.id.one_tag_view);

        // A badge tag of 0 marks it as not yet attached; the first nonzero count attaches it and
        // sets the tag to 1.
        leiBadgeView.setTag(0);

        // Clearing first keeps the new lei badge at index 0 when the view is recreated while the
        // list field lives on.
        badgeViewList.clear();
        badgeViewList.add(leiBadgeView);

        User user = UserCache.loadUser(getActivity());
        if (UserCache.hasToken(user)) {
            mNameView.setText(user.getName());
        }
    }

    /**
     * Hide and show switches skip onResume, so becoming visible repeats the count refresh; unlike
     * OneFragment, this does not reload the user name.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getShowNumByCurrentUserIdRequest();
            getMessageCountsByCurrentUserId();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getShowNumByCurrentUserIdRequest();
        getMessageCountsByCurrentUserId();
    }

    /**
     * Maps a count string onto the lei badge. A value that parses to 0, such as "0", hides it; 5
     * shows 5, and 250 shows "99+". The first nonzero count attaches the badge to the image once,
     * tracked by the badge's tag.
     */
    private void showNumberToImageView(ImageView view, String strNumber) {
        int iNumber = FilterParamsUtil.parseIntOrDefault(strNumber, 0);
        int index = (Integer) view.getTag();
        BadgeView badgeView = badgeViewList.get(index);
        if (iNumber == 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            // attach the badge to its image only once
            if ((Integer) badgeView.getTag() == 0) {
                badgeView.setTargetView(view);
                badgeView.setTag(1);
            }
            if (iNumber > 99) {
                badgeView.setText("99+");
            } else {
                badgeView.setBadgeCount(iNumber);
            }
            badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    /**
     * Opens SettingActivity, then calls IntentUtil.applyTransition once the activity has been
     * started.
     */
    @OnClick(R.id.settingImageView)
    public void settingOnClick() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SettingActivity.class);
        startActivity(intent);
        IntentUtil.applyTransition(getActivity());
    }

    @OnClick(R.id.newCustomerRelayout)
    public void customerRelayoutOnClick() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MonitorActivity.class);
        startActivity(intent);
        IntentUtil.applyTransition(getActivity());
    }

    /**
     * Requests the message, credit and loan counts and, on success, joins them as
     * "message_credit_loan" and posts the string to uiHandler. A missing key throws JSONException,
     * which is printed and skipped. Any error shows its message as a toast instead of going to
     * doLoginOutRequest.
     */
    public void getShowNumByCurrentUserIdRequest() {
        Api.getShowNumByCurrentUserIdRequest request = new Api.getShowNumByCurrentUserIdRequest();
        request.setResponseListener(new ClientResponseListener<JSONObject>(getActivity(), false) {
            @Override
            public boolean onResponse(VolleyError error, JSONObject response) {
                if (error == null) {
                    if (response != null) {
                        try {
                            String message_num = response.getString("message_num");
                            String credit_num = response.getString("credit_num");
                            String loan_num = response.getString("loan_num");
                            String msgCount = String.format("%s_%s_%s", message_num, credit_num, loan_num);
                            Message msg = new Message();
                            msg.obj = msgCount;
                            uiHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    DialogUtil.create(getContext()).showToast(error.getMessage());
                }
                return false;
            }
        });
        VolleyManager.addRequest(getActivity(), request);
    }

    /**
     * Fetches the lei count and writes it to the badge as soon as the response arrives; errors go
     * to a toast, as in the request above.
     */
    public void getMessageCountsByCurrentUserId() {
        Api.getMessageCountsByCurrentUserIdRequest request = new Api.getMessageCountsByCurrentUserIdRequest();
        request.setResponseListener(new ClientResponseListener<JSONObject>(getActivity(), false) {
            @Override
            public boolean onResponse(VolleyError error, JSONObject response) {
                if (error == null) {
                    if (response != null) {
                        try {
                            String counts = response.getString("counts");
                            showNumberToImageView(mLeiImageView, counts);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    DialogUtil.create(getContext()).showToast(error.getMessage());
                }
                return false;
            }
        });
        VolleyManager.addRequest(getActivity(), request);
    }


}
