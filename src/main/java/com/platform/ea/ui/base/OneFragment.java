/*
 * Shows the user's workbench: a toolbar, the cached user's name, four images with number badges,
 * and buttons that open settings, monitoring, browser pages or a photo and profile dialog. Each
 * time the fragment resumes or is shown again it sends two count requests. The first returns
 * message, credit and loan counts, which are joined into one string and passed through uiHandler
 * to showNumberToImageView; the second returns one count shown on the lei image. Badges are found
 * by the integer tag on each image, which indexes badgeViewList, so onViewCreated must fill that
 * list before counts arrive. A 401 from either request is handed to doLoginOutRequest.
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
import com.platform.ea.model.Result;
import com.platform.ea.model.User;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.tools.FilterParamsUtil;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.ui.main.BaseBrowserActivity;
import com.platform.ea.ui.main.MainActivity;
import com.platform.ea.ui.main.MonitorActivity;
import com.platform.ea.ui.main.SettingActivity;
import com.platform.ea.volley.client.ClientError;
import com.platform.ea.volley.client.ClientResponseListener;
import com.platform.ea.volley.client.VolleyManager;
import com.platform.ea.widget.ChoosePhotoDialog;
import com.platform.ea.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OneFragment extends BaseFragment {
    private static final String TAG = OneFragment.class.getSimpleName();


    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.name)
    TextView mNameView;
    @InjectView(R.id.msgImageView)
    ImageView mMsgImageView;
    @InjectView(R.id.loanImageView)
    ImageView mLoanImageView;
    @InjectView(R.id.newCreditImageView)
    ImageView mNewCreditImageView;
    @InjectView(R.id.leidaImageView)
    ImageView mLeiImageView;

    /**
     * Badges indexed by the tag set on each image view: 0 message, 1 loan, 2 credit, 3 lei.
     */
    private List<BadgeView> badgeViewList = new ArrayList<>();
    /**
     * Last menu type passed to cornerClickByCurrentUserIdRequest; it picks the page URL and is
     * sent with the corner-click request.
     */
    private String sMenuType = "";

    /**
     * A Handler built with no Looper binds to the thread that creates the fragment, so badge
     * updates posted here run on that thread. msg.obj must hold three underscore-joined counts in
     * message, credit, loan order. For example, "3_0_120" sets the message badge to 3, hides the
     * credit badge and shows "99+" on the loan badge.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String msgCount = (String) msg.obj;
            String[] msgCountArrays = msgCount.split("_");
            showNumberToImageView(mMsgImageView, msgCountArrays[0]);
            showNumberToImageView(mNewCreditImageView, msgCountArrays[1]);
            showNumberToImageView(mLoanImageView, msgCountArrays[2]);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_one, container, false);
        // Must run before onViewCreated touches any @InjectView field, since those fields are
        // filled only by this call.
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

        // Each tag is the image's index into badgeViewList; showNumberToImageView casts it back to
        // Integer, so it must stay an int.
        mMsgImageView.setTag(0);
        mLoanImageView.setTag(1);
        mNewCreditImageView.setTag(2);
        mLeiImageView.setTag(3);
        BadgeView msgBadgeView = new BadgeView(getActivity());
        BadgeView loanBadgeView = new BadgeView(getActivity());
        BadgeView creditBadgeView = new BadgeView(getActivity());
        BadgeView leiBadgeView = new BadgeView(getActivity());

        msgBadgeView.setId(R.id.one_tag_view);
        loanBadgeView.setId(R.id.two_tag_view);
        creditBadgeView.setId(R.id.three_tag_view);
        leiBadgeView.setId(R.id.four_tag_view);

        // A badge tag of 0 means the badge is not yet attached to its image; showNumberToImageView
        // sets it to 1 after the first setTargetView.
        msgBadgeView.setTag(0);
        loanBadgeView.setTag(0);
        creditBadgeView.setTag(0);
        leiBadgeView.setTag(0);

        // Add order fixes the list index each image tag points at; reordering these lines sends
        // counts to the wrong badge. A recreated view starts from an empty list, so the indexes
        // point at the badges made for it.
        badgeViewList.clear();
        badgeViewList.add(msgBadgeView);
        badgeViewList.add(loanBadgeView);
        badgeViewList.add(creditBadgeView);
        badgeViewList.add(leiBadgeView);

        // The name is set only when the cached user has a token; otherwise the view keeps the text
        // it already has.
        User user = UserCache.loadUser(getActivity());
        if (UserCache.hasToken(user)) {
            mNameView.setText(user.getName());
        }
    }

    /**
     * Fragments switched with hide and show do not get onResume, so becoming visible here repeats
     * the same refresh as onResume: both counts and the user name.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getShowNumByCurrentUserIdRequest();
            getMessageCountsByCurrentUserId();
            User user = UserCache.loadUser(getActivity());
            if (UserCache.hasToken(user)) {
                mNameView.setText(user.getName());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getShowNumByCurrentUserIdRequest();
        getMessageCountsByCurrentUserId();

        User user = UserCache.loadUser(getActivity());
        if (UserCache.hasToken(user)) {
            mNameView.setText(user.getName());
        }
    }

    /**
     * Maps a count string onto the badge for one image. A value that parses to 0 hides the badge
     * with GONE. Otherwise the badge is attached on first use, and counts above 99 show as "99+":
     * 150 gives "99+", while 42 gives 42. The image tag must be set and the list filled first, or
     * the cast or the get throws.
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

    @OnClick(R.id.settingImageView)
    public void settingOnClick() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SettingActivity.class);
        startActivity(intent);
        IntentUtil.applyTransition(getActivity());
    }

    @OnClick(R.id.msgRelayout)
    public void msgRelayoutOnClick() {
        // Type "1" selects the message URL in cornerClickByCurrentUserIdRequest; the credit and
        // loan tiles below pass "2" and "3".
        cornerClickByCurrentUserIdRequest("1");
    }

    @OnClick(R.id.newCustomerRelayout)
    public void customerRelayoutOnClick() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MonitorActivity.class);
        startActivity(intent);
        IntentUtil.applyTransition(getActivity());
    }

    @OnClick(R.id.newCreditRelayout)
    public void creditRelayoutOnClick() {
        cornerClickByCurrentUserIdRequest("2");
    }

    @OnClick(R.id.invitationRelayout)
    public void invitationRelayoutOnClick() {
        Intent intent = new Intent();
        // Passes the page to load under the TARGET_URL extra, the same key
        // cornerClickByCurrentUserIdRequest uses.
        intent.putExtra("TARGET_URL", Api.getInvitationUrl());
        intent.setClass(getActivity(), BaseBrowserActivity.class);
        startActivity(intent);
        IntentUtil.applyTransition(getActivity());
    }

    @OnClick(R.id.loanRelayout)
    public void loanRelayoutOnClick() {
        cornerClickByCurrentUserIdRequest("3");
    }

    /**
     * The dialog is built once and kept in choosePhotoDialog, but its listener is replaced on each
     * click before show. The profile option casts the host to MainActivity, so this fragment must
     * be hosted by one.
     */
    @OnClick(R.id.addUserRelayout)
    public void addUserInfo() {
        if (choosePhotoDialog == null) {
            choosePhotoDialog = new ChoosePhotoDialog(getActivity());
        }
        choosePhotoDialog.setClickListener(new ChoosePhotoDialog.ClickListener() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onCametaClick() {
                getImageFromCameraCustom();
            }

            @Override
            public void onImageClick() {
                getImageFromAlbum();
            }

            @Override
            public void onfootEditClick() {
                ((MainActivity) getActivity()).loadUrlPage(Api.getProfileUrl());
                IntentUtil.applyTransition(getActivity());
            }
        });
        choosePhotoDialog.show();
    }

    /**
     * Opens the browser page for a tile, then reports the click to the server. Types "1", "2" and
     * "3" come from the message, credit and loan tiles and pick their URLs. Any other value starts
     * BaseBrowserActivity with no TARGET_URL extra. The listener does nothing with the response
     * but return false.
     */
    public void cornerClickByCurrentUserIdRequest(String menuType) {
        sMenuType = menuType;
        Intent intent = new Intent();
        switch (sMenuType) {
            case "1":
                intent.putExtra("TARGET_URL", Api.getMessageUrl());
                break;
            case "2":
                intent.putExtra("TARGET_URL", Api.getCreditUrl());
                break;
            case "3":
                intent.putExtra("TARGET_URL", Api.getLoanUrl());
                break;
        }
        intent.setClass(getActivity(), BaseBrowserActivity.class);
        startActivity(intent);
        IntentUtil.applyTransition(getActivity());

        // The report is queued after the activity has been started, so the page opens whether or
        // not the report succeeds.
        Api.cornerClickByCurrentUserIdRequest request = new Api.cornerClickByCurrentUserIdRequest(sMenuType);
        request.setResponseListener(new ClientResponseListener<Result<String>>(getActivity(), false) {
            @Override
            public boolean onResponse(VolleyError error, Result<String> response) {
                return false;
            }
        });
        VolleyManager.addRequest(getActivity(), request);
    }

    /**
     * Fetches the message, credit and loan counts. On success they are joined as
     * "message_credit_loan" and handed to uiHandler. A missing key throws JSONException, which is
     * only printed, so no badge changes. A ClientError with status 401 goes to doLoginOutRequest,
     * and other errors are dropped.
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
                            // This order must match the indexes uiHandler reads: 0 message, 1
                            // credit, 2 loan.
                            String msgCount = String.format("%s_%s_%s", message_num, credit_num, loan_num);
                            Message msg = new Message();
                            msg.obj = msgCount;
                            uiHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (error instanceof ClientError) {
                        int status = ((ClientError) error).getStatus();
                        if (status == 401) {
                            doLoginOutRequest();
                        }
                    }
                }
                return false;
            }
        });
        VolleyManager.addRequest(getActivity(), request);
    }

    /**
     * Fetches the single count for the lei image and applies it directly with
     * showNumberToImageView, without going through uiHandler. Errors are handled as in
     * getShowNumByCurrentUserIdRequest.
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
                    if (error instanceof ClientError) {
                        int status = ((ClientError) error).getStatus();
                        if (status == 401) {
                            doLoginOutRequest();
                        }
                    }
                }
                return false;
            }
        });
        VolleyManager.addRequest(getActivity(), request);
    }


}
