/*
 * Runs the login screen. On success the server's answer becomes a stored user, push is registered,
 * and the main screen opens. Each resume while a user is cached wipes the token and the stored
 * AppUser rows and stops push; a later successful login resumes it. Views and click handlers are
 * bound by the generated injector during `onCreate`, and the handlers share the loading dialog and
 * the base URL held in `Api`. Non-release builds also show a panel for switching the base URL
 * between fixed environments or a typed address.
 */
package com.platform.ea.ui.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.platform.ea.Api;
import com.platform.ea.R;
import com.platform.ea.framework.rsa.RSAEncrypt;
import com.platform.ea.model.AppUser;
import com.platform.ea.model.User;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.tools.DialogUtil;
import com.platform.ea.tools.IntentUtil;
import com.platform.ea.tools.STextUtils;
import com.platform.ea.tools.StringUtils;
import com.platform.ea.ui.base.BaseActivity;
import com.platform.ea.volley.client.ClientResponseListener;
import com.platform.ea.volley.client.VolleyManager;
import com.platform.ea.widget.LoadingDialog;
import com.umeng.message.PushAgent;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private final static String TAG = LoginActivity.class.getSimpleName();

    @InjectView(R.id.userEditText)
    EditText mUserEditText;
    @InjectView(R.id.pwdEditText)
    EditText mPasswordEditText;
    @InjectView(R.id.ipEditText)
    EditText mIpEditText;
    @InjectView(R.id.button)
    TextView mLoginButton;
    @InjectView(R.id.close1ImageView)
    ImageView close1ImageView;
    @InjectView(R.id.close2ImageView)
    ImageView close2ImageView;
    @InjectView(R.id.ipEditTextLinearLayout)
    LinearLayout ipEditTextLinearLayout;

    @InjectView(R.id.ipAddressTextView)
    TextView mIpAddressTextView;

    @InjectView(R.id.ipSettingLayout)
    LinearLayout ipSettingLayout;

    /**
     * Created in `onCreate` and shown just before a login request, then dismissed at the start of
     * every response.
     */
    private LoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Panning keeps the focused field visible above the soft keyboard instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The layout has to be set before `ButterKnife.inject`, which looks up every required view
        // in it and fails if an id is missing.
        super.setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        Logger.init(TAG);
        loadingDialog = new LoadingDialog(this);

        //存有用户返回才有信息
        if (null != user) {
            String userStr = user.getPhone();
            if (STextUtils.isPhoneNumber(userStr)) {
                mUserEditText.setText(userStr);
                mUserEditText.setSelection(userStr.length());
            }
        }
        //限制长度为11
        mUserEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        // The numbers only choose the clear icon: 1 drives the username's icon and any other value
        // drives the password's.
        mUserEditText.addTextChangedListener(new EditChangedListener(1));
        mPasswordEditText.addTextChangedListener(new EditChangedListener(2));
        // In non-release builds the current base URL and the environment panel start out visible.
        if (!Api.isRelease) {
            mIpAddressTextView.setVisibility(View.VISIBLE);
            mIpAddressTextView.setText("长按登录按钮可以切换环境！\n" + Api.getBaseUrl());
            ipSettingLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.buttonSit11, R.id.buttonUat22, R.id.buttonDev33, R.id.buttonZi44})
    public void onViewClicked(View view) {
        // Each fixed environment case sets the base URL, shows a toast, then calls
        // `loginOnLongClick`, which toggles the panel's visibility and rewrites the address text.
        switch (view.getId()) {
            case R.id.buttonSit11:
                Api.baseUrl = "http://172.29.12.250:8080/sit/portal";
                DialogUtil.create(LoginActivity.this).showToast("修改Sit成功!");
                loginOnLongClick();
                break;
            case R.id.buttonUat22:
                Api.baseUrl = "http://172.29.12.250:8080/uat/portal";
                DialogUtil.create(LoginActivity.this).showToast("修改uat成功!");
                loginOnLongClick();
                break;
            case R.id.buttonDev33:
                Api.baseUrl = "http://172.29.12.250:8080/dev/portal";
                DialogUtil.create(LoginActivity.this).showToast("修改dev成功!");
                loginOnLongClick();
                break;
            case R.id.buttonZi44:
                //切换自定义地址输入框
                if (!Api.isRelease) {
                    if (ipEditTextLinearLayout.getVisibility() == View.VISIBLE) {
                        ipEditTextLinearLayout.setVisibility(View.GONE);
                    } else {
                        ipEditTextLinearLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first display. A cached login is blanked locally:
        // the token is emptied, every AppUser row is deleted and push is stopped, until a new
        // login resumes push.
        if(UserCache.isUserLoggedIn(this)){
            User user = UserCache.loadUser(this);
            user.setToken("");
            UserCache.saveUser(this, user);

            AppUser.deleteAll(AppUser.class);

            JPushInterface.stopPush(getApplicationContext());
        }
        // The base `onResume` runs only after the cached session has been wiped.
        super.onResume();
    }

    @OnClick(R.id.close1ImageView)
    public void onClose1ImageView() {
        // Emptying the text fires `afterTextChanged`, which hides this same icon again.
        mUserEditText.setText("");
    }

    @OnClick(R.id.close2ImageView)
    public void onClose2ImageView() {
        mPasswordEditText.setText("");
    }

    class EditChangedListener implements TextWatcher {

        /**
         * Always set by the constructor, so the initial 0 is never read.
         */
        private int fieldType = 0;

        public EditChangedListener(int fieldType) {
            this.fieldType = fieldType;
        }

        /**
         * @Description: 编辑框内容改变之前执行
         * @param s 改变之前的文本内容
         * @param start 改变的起始位置
         * @param count 将被替换的字符数
         * @param after 替换后的新字符数
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * @Description:编辑框内容改变时执行
         * @param s 改变后的文本内容
         * @param start 原文本改变起始位置
         * @param before 被替换的原字符数
         * @param count 新增加的字符数
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * @Description:编辑框内容改变之后执行，内容非空时显示清除按钮
         * @param s 改变之后的文本内容
         */
        @Override
        public void afterTextChanged(Editable s) {

            // The icon shows while the field has any text. For example, typing "1" into the
            // username reveals `close1ImageView`, and deleting it hides the icon again.
            if (!s.toString().equals("")) {
                if (fieldType == 1) {
                    close1ImageView.setVisibility(View.VISIBLE);
                } else {
                    close2ImageView.setVisibility(View.VISIBLE);
                }
            } else {
                if (fieldType == 1) {
                    close1ImageView.setVisibility(View.GONE);
                } else {
                    close2ImageView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 加密密码
     * @param password 明文密码
     * @return 加密后的密码，失败时为空字符串
     */
    private String encryptPassword(String password) {
        String retStr = "";
        try {
            RSAEncrypt encrypt = RSAEncrypt.getInstance();
            // The key text is loaded into the shared instance on every call, before encrypting.
            // `loginOnClick` sends whatever this method returns straight into the request.
            encrypt.loadPublicKey("MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJlUvcuT/EgKEsPxo/BcVWm7p68Orx2zwA9+"
                    + "VMipXBXctDTik7uWOSYev5sriWBDYNzy5kOew7tlz0N/EbthOmkCAwEAAQ==");
            retStr = encrypt.encrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr;
    }

    /**
     * 长按登录按钮：显示或隐藏环境设置区域，并刷新当前地址
     */
    @OnLongClick(R.id.button)
    public boolean loginOnLongClick() {

        // In release builds nothing changes. Returning true still consumes the long press, so no
        // click follows it.
        if (!Api.isRelease) {
            if (ipSettingLayout.getVisibility() == View.VISIBLE) {
                ipSettingLayout.setVisibility(View.GONE);
            } else {
                ipSettingLayout.setVisibility(View.VISIBLE);
            }
            // Shows the address now in effect, so it reflects a base URL set just before by a
            // caller.
            mIpAddressTextView.setText(Api.getBaseUrl());
        }
        return true;
    }

    /**
     * 自定义地址按钮-修改当前地址
     */
    @OnClick(R.id.ipEditTextButton)
    public void ipEditTextButtonOnClick() {
        // Blank input is ignored. Any other text becomes the base URL exactly as typed.
        String ipEditTextString = mIpEditText.getText().toString();
        if (!TextUtils.isEmpty(ipEditTextString)) {
            Api.baseUrl = ipEditTextString;
            DialogUtil.create(LoginActivity.this).showToast("自定义地址修改成功!");
            loginOnLongClick();
        }
    }

    @OnClick(R.id.button)
    public void loginOnClick() {

        // The registration id is taken from the Umeng push agent and sent with the login request.
        String registId = "";
        PushAgent mPushAgent = PushAgent.getInstance(this);

        if (TextUtils.isEmpty(registId)) {
            registId = mPushAgent.getRegistrationId();
        }
        final String username = mUserEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();
        /*******************************************登录网络请求*************************************/
        if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
        	String loginName = username;
            //输入的不是手机号时使用已保存用户的手机号
            if (!STextUtils.isPhoneNumber(username)) {
                try {
                    loginName = user.getPhone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The dialog is shown before encryption and queuing, and `onResponse` dismisses it
            // first on every path.
            loadingDialog.show();
            String cryptoPassword = encryptPassword(password);
            Api.sendLoginRequest request = new Api.sendLoginRequest(
            		loginName, cryptoPassword,registId);
            request
                    .setResponseListener(new ClientResponseListener(LoginActivity.this, false) {
                        @Override
                        public boolean onResponse(VolleyError error, Object response) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // A non-null error means the request itself failed, so the JSON is
                            // never examined and a network message is shown instead.
                            if (error == null) {
                                try {
                                    JSONObject retObj = (JSONObject) response;
                                    if (retObj != null) {
                                        // Only status "0" counts as success. A missing key makes
                                        // `getString` throw, which the outer catch turns into a
                                        // failure toast.
                                        if (retObj.getString("status").equals("0")) {
                                            User loginUser = new User();
                                            Gson gson = new Gson();
                                            //得到orgUserRefs
                                            String orgUserRefs = retObj.getString("orgUserRefs");
                                            // `orgUserRefs` arrives as a string holding a JSON
                                            // array, so it is parsed separately. An empty array
                                            // refuses the login.
                                            JSONArray jsonAry = new JSONArray(orgUserRefs);
                                            if(jsonAry==null||jsonAry.length()==0){
                                                retObj.put("orgUserRef", "");
                                                DialogUtil.create(getContext()).showToast("登录失败！");
                                                return false;
                                            }
                                            //找出dept_type为1的
                                            //找不到不让登陆
                                            JSONArray deptType1= new JSONArray();
                                            // Keeps entries whose `dept_type` reads "1". An entry
                                            // lacking that key throws inside the inner try and is
                                            // skipped. For example,
                                            // `[{"dept_type":"2"},{"dept_type":"1","userId":"u7"}]`
                                            // leaves only the second entry.
                                            for(int i=0;i<jsonAry.length();i++){
                                                try {
                                                    if(jsonAry.getJSONObject(i).getString("dept_type").equals("1")) {
                                                        deptType1.put(jsonAry.getJSONObject(i));
                                                    }
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                            if(deptType1.length()==0){
                                                DialogUtil.create(getContext()).showToast("登录失败,用户不存在！");
                                                return false;
                                            }else {
                                                // The first matching entry wins. It is written into
                                                // `retObj` before `retObj.toString()` is stored as
                                                // the user info, so the saved string includes it.
                                                retObj.put("orgUserRef", deptType1.getJSONObject(0).toString());
                                                // The chosen entry matched "1" as a string, so
                                                // `getInt` reads 1 here and the navigation branch
                                                // below is taken.
                                                final int deptType = deptType1.getJSONObject(0).getInt("dept_type");	// 登陆账户类型
                                                final String userId = deptType1.getJSONObject(0).getString("userId");
                                                loginUser.setToken(retObj.getString("token"));
                                                loginUser.setPhone(retObj.getString("username"));
                                                loginUser.setName(retObj.getString("truename"));
                                                loginUser.setLocalType(deptType);
                                                loginUser.setUserInfoStr(retObj.toString());

                                                AppUser myUser = new AppUser();
                                                myUser.setUserId(userId);
                                                myUser.setToken(retObj.getString("token"));
                                                myUser.setPhone(retObj.getString("username"));
                                                myUser.setName(retObj.getString("truename"));
                                                myUser.setStatusType(deptType);
                                                // The database row is written before the cached user
                                                // is saved. Both hold the same token, phone and
                                                // name.
                                                saveAppUser(myUser);
                                            /* 保存用户信息 */
                                                UserCache.saveUser(LoginActivity.this, loginUser);
                                            /* 恢复推送 */
                                                JPushInterface.resumePush(getApplicationContext());
                                            /* 设置推送的别名 */
                                                JPushInterface.setAliasAndTags(mThis, "npp" + userId, null,
                                                        new TagAliasCallback() {
                                                            @Override
                                                            public void gotResult(int code, String alias, Set<String> tags) {
                                                                Logger.v(alias + "设置别名和标签状态：" + code);
                                                            }
                                                        });
                                                /* 页面跳转 */
                                                if (deptType == 1) {
                                                    // Opens the main screen, then finishes this one so
                                                    // Back doesn't return to the login form.
                                                    IntentUtil.startActivity(LoginActivity.this, MainActivity.class);
                                                    LoginActivity.this.finish();
                                                    IntentUtil.finishAnimation(LoginActivity.this);
                                                }
                                            }

                                        } else {
                                            // Any non-zero status shows the server's `msg`, or the
                                            // generic failure text when `msg` is empty.
                                            DialogUtil.create(getContext())
                                                    .showToast(StringUtils
                                                            .defaultIfEmpty(retObj.getString("msg"),
                                                                    "登录失败！"));
                                        }
                                    } else {
                                        DialogUtil.create(getContext()).showToast("登录失败！");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    DialogUtil.create(getContext()).showToast("登录失败！");
                                }
                            } else {
                                DialogUtil.create(getContext()).showToast("网络不给力");
                            }
                            return false;
                        }
                    });
            // The request is only queued here. Its result arrives later through `onResponse`,
            // after this method has already returned.
            VolleyManager.addRequest(this, request);
        }
    }

    /*******************************************dao操作*************************************/
    private void saveAppUser(AppUser myUser) {
        // Keeps at most one row. When a row exists, its id is copied onto the new user so `save`
        // targets that same id.
        AppUser stored = AppUser.first(AppUser.class);
        if(stored == null){
            myUser.save();
        }else{
            myUser.setId(stored.getId());
            myUser.save();
        }
    }
}
