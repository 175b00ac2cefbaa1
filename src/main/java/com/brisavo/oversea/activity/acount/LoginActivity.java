/*
 * Runs the SDK's account login screen. It pre-fills the form from accounts saved in shared
 * preferences, checks manual input, and starts several kinds of request through SDKGamesManager:
 * password login, guest quick login or registration, Facebook and Google. Results come back
 * through onFinished and onFault, which store the account, update the game bar flags and the user
 * manager, then post a message to resultHandler. The handler closes the screen and reports success
 * or failure to the SDK login callback. The password field is the shared state between the click
 * handlers and onFinished, and initViews must run before loadSavedAccounts fills the views it
 * finds.
 */
package com.brisavo.oversea.activity.acount;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.brisavo.oversea.bean.UserInfoBean;
import com.brisavo.oversea.bean.UserInfoModel;
import com.brisavo.oversea.callbacK.IDispatcherCallback;
import com.brisavo.oversea.manager.FacebookManager;
import com.brisavo.oversea.manager.GoogleManager;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.ConstantUtil;
import com.brisavo.oversea.utils.LayoutUtil;
import com.brisavo.oversea.utils.RandomUtil;
import com.brisavo.oversea.utils.encrypt.CryptogramUtil;
import com.brisavo.oversea.utils.encrypt.RSAUtils;
import com.brisavo.oversea.utils.http.NetWorkUtils;
import com.brisavo.oversea.utils.sharedprefer.SharedPreferUtil;
import com.brisavo.oversea.utils.string.ResourceUtil;
import com.brisavo.oversea.utils.string.StringUtil;
import com.brisavo.oversea.utils.userinfo.UserUtil;
import com.brisavo.oversea.widget.AlertDialog;
import com.brisavo.oversea.widget.CustomProgressDialog;
import com.brisavo.oversea.widget.FlippingLoadingDialog;

import customer.adapter.AccountAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the IDispatcherCallback for request results and as the AccountAdapter listener for the
 * saved-account drop-down.
 */
public class LoginActivity extends Activity implements IDispatcherCallback, AccountAdapter.AccountItemListener {

    /**
     * Log tag, which is the fully qualified class name.
     */
    public static final String TAG = "com.brisavo.oversea.activity.acount.LoginActivity";

    /**
     * Static flag shared by every instance. In this class only markLoggedIn and
     * handlePhoneRegister set it, and nothing here clears it.
     */
    static protected boolean hasLoggedIn = false;

    private Button loginButton;
    private Button quickLoginButton;

    private Button facebookButton;

    private Button googleButton;

    private CallbackManager callbackManager;

    private RelativeLayout accountSwitchLayout;
    private PopupWindow accountPopup;
    private FrameLayout backLayout;
    private ImageButton popupButton;
    private TextView titleView;
    private Activity context;
    private EditText usernameEdit;
    private EditText passwordEdit;
    /**
     * Plain password of the current attempt. The login button sets it, and so does quick login,
     * either decoded from a saved guest account or newly generated. The default branch of
     * onFinished reads it and RSA-encodes it into the stored account.
     */
    private String password;

    private AccountAdapter accountAdapter;
    /**
     * Saved accounts in the order stored under the userInfo key. Popup positions index into this
     * list, and the delete path removes the same index from the stored model, so both must keep
     * the same order.
     */
    private List<UserInfoBean> accountList = new ArrayList<>();
    private CustomProgressDialog progressDialog;

    /**
     * Created lazily by showLoadingDialog and then reused. It is dismissed when resultHandler
     * handles any message or when a Google sign-in result arrives.
     */
    protected FlippingLoadingDialog loadingDialog;

    /**
     * Every result goes to the Facebook CallbackManager first so a Facebook login started with
     * callbackManager can complete. Request code 9003 is the one the Google button passes to
     * loginWithGoogle, so for it the loading dialog is closed and the intent is handed to
     * GoogleManager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        callbackManager.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 9003:
                dismissLoadingDialog();
                GoogleManager.getInstance().onActivityResult(data);
            default:
                break;
        }
    }

    /**
     * Order matters here. The layout must be set before initViews looks up views, and
     * callbackManager must exist before the Facebook button can use it. loadSavedAccounts writes
     * into fields that initViews assigns. The activity implements IDispatcherCallback and
     * registers itself with SDKGamesManager for request results. The floating view is hidden while
     * this screen is open, and resultHandler shows it again after success.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        LayoutUtil.setFullScreen(this);

        LayoutUtil.setConcentView(context, "bf_login_activity", "bf_login_activity");
        SDKGamesManager.addSDKListener(this);

        callbackManager = CallbackManager.Factory.create();

        initViews();
        loadSavedAccounts();

        SDKGamesManager.getInstance().dismissFloat();
        SDKGamesManager.getInstance().getDataAnalysis().onOpenLogin(context);
    }

    /**
     * The error code travels as arg1 of a what=2 message, so resultHandler closes the loading
     * dialog and shows the toast on the handler's thread. The activity stays open.
     */
    @Override
    public void onFault(int requestCode, int errorCode) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = errorCode;
        resultHandler.sendMessage(msg);
    }

    /**
     * Only response code 200 counts as success. Request code 38 only sets hasLoggedIn. For code 3
     * the account is rebuilt from the Facebook AccessToken, and for code 4 from the
     * GoogleSignInAccount. In both, the saved password is PRE_PWD plus the provider user id,
     * RSA-encoded, and the username is forced to a fb_ or google_ prefix plus that id. Any other
     * code uses the password field. Each success branch saves the account, updates the game bar
     * and user manager, then posts what=0 with arg1 0 for guests and 1 otherwise.
     */
    @Override
    public void onFinished(int requestCode, String response) {
        dismissProgress();
        Message msg = new Message();
        try {
            // A response that is not valid JSON, or has no code entry, ends in the catch block
            // below.
            JSONObject object = new JSONObject(response);
            int stateCode = object.getInt("code");
            if (stateCode == 200) {

                if (requestCode == 38) {
                    handlePhoneRegister(object.getJSONObject("data").getInt("isPhoneRegister"));
                } else if (requestCode == 3) {
                    AccessToken accessToken = SDKGamesManager.getInstance().getAccessToken();
                    // Example: Facebook user id 123 gives username fb_123 and a saved password of
                    // PRE_PWD followed by 123.
                    String userName = "fb_" + accessToken.getUserId();
                    String thirdPartyPassword = ConstantUtil.PRE_PWD + accessToken.getUserId();
                    UserInfoBean bean = UserUtil.setUserInfo(context, object, RSAUtils.rsaEncode(thirdPartyPassword));
                    bean.setUserName(userName);
                    Log.e(TAG, bean.getAccountType() + "");
                    SharedPreferUtil.setSharedPrefer(context, bean);

                    SDKGamesManager.getInstance().getGameBarManager().setToolbarShown(true);
                    if (bean.getUserType() == ConstantUtil.USER_TYPE_GUEST) {
                        SDKGamesManager.getInstance().getGameBarManager().setGuest(true);
                    } else {
                        SDKGamesManager.getInstance().getGameBarManager().setGuest(false);
                    }
                    // A null email or phone becomes an empty string so the equals checks below
                    // cannot throw. The account counts as unbound only when both are empty; if
                    // either one has a value, setAccountUnbound(false) is used.
                    bean.setEmail(bean.getEmail() == null ? "" : bean.getEmail());
                    bean.setPhoneNumber(bean.getPhoneNumber() == null ? "" : bean.getPhoneNumber());
                    if (bean.getEmail().equals("") && bean.getPhoneNumber().equals("")) {
                        SDKGamesManager.getInstance().getGameBarManager().setAccountUnbound(true);
                    } else {
                        SDKGamesManager.getInstance().getGameBarManager().setAccountUnbound(false);
                    }

                    // The user manager must hold the bean before resultHandler runs, because its
                    // success case reads the token from getUserBean().
                    SDKGamesManager.getInstance().getUserManager().setUserBean(bean);

                    msg.what = 0;
                    if (bean.getUserType() == ConstantUtil.USER_TYPE_GUEST) {
                        msg.arg1 = 0;
                    } else {
                        msg.arg1 = 1;
                    }
                    // The 1500 ms delay keeps the screen and loading dialog up for 1.5 seconds
                    // before resultHandler finishes the activity and calls loginSuccess.
                    resultHandler.sendMessageDelayed(msg, 1500);
                    SDKGamesManager.getInstance().getDataAnalysis().onLoginSuccess(context);
                } else if (requestCode == 4) {
                    GoogleSignInAccount acct = SDKGamesManager.getInstance().getGoogleAccount();
                    String thirdPartyPassword = ConstantUtil.PRE_PWD + acct.getId();
                    UserInfoBean bean = UserUtil.setUserInfo(context, object, RSAUtils.rsaEncode(thirdPartyPassword));
                    // The username is overridden after setUserInfo so the saved entry is named
                    // google_ plus the Google account id.
                    bean.setUserName("google_" + acct.getId());
                    SharedPreferUtil.setSharedPrefer(context, bean);

                    SDKGamesManager.getInstance().getGameBarManager().setToolbarShown(true);
                    if (bean.getUserType() == ConstantUtil.USER_TYPE_GUEST) {
                        SDKGamesManager.getInstance().getGameBarManager().setGuest(true);
                    } else {
                        SDKGamesManager.getInstance().getGameBarManager().setGuest(false);
                    }
                    bean.setEmail(bean.getEmail() == null ? "" : bean.getEmail());
                    bean.setPhoneNumber(bean.getPhoneNumber() == null ? "" : bean.getPhoneNumber());
                    if (bean.getEmail().equals("") && bean.getPhoneNumber().equals("")) {
                        SDKGamesManager.getInstance().getGameBarManager().setAccountUnbound(true);
                    } else {
                        SDKGamesManager.getInstance().getGameBarManager().setAccountUnbound(false);
                    }

                    SDKGamesManager.getInstance().getUserManager().setUserBean(bean);

                    msg.what = 0;
                    if (bean.getUserType() == ConstantUtil.USER_TYPE_GUEST) {
                        msg.arg1 = 0;
                    } else {
                        msg.arg1 = 1;
                    }
                    resultHandler.sendMessageDelayed(msg, 1500);
                    SDKGamesManager.getInstance().getDataAnalysis().onLoginSuccess(context);
                } else {
                    //记录登陆的账号信息
                    UserInfoBean bean = UserUtil.setUserInfo(context, object, RSAUtils.rsaEncode(password));
                    // The saved password is the RSA-encoded password field, so after a quick
                    // registration it is the generated value that will later be decoded for guest
                    // login.
                    SharedPreferUtil.setSharedPrefer(context, bean);

                    SDKGamesManager.getInstance().getGameBarManager().setToolbarShown(true);
                    if (bean.getUserType() == ConstantUtil.USER_TYPE_GUEST) {
                        SDKGamesManager.getInstance().getGameBarManager().setGuest(true);
                    } else {
                        SDKGamesManager.getInstance().getGameBarManager().setGuest(false);
                    }
                    bean.setEmail(bean.getEmail() == null ? "" : bean.getEmail());
                    bean.setPhoneNumber(bean.getPhoneNumber() == null ? "" : bean.getPhoneNumber());
                    if (bean.getEmail().equals("") && bean.getPhoneNumber().equals("")) {
                        SDKGamesManager.getInstance().getGameBarManager().setAccountUnbound(true);
                    } else {
                        SDKGamesManager.getInstance().getGameBarManager().setAccountUnbound(false);
                    }

                    SDKGamesManager.getInstance().getUserManager().setUserBean(bean);

                    msg.what = 0;
                    if (bean.getUserType() == ConstantUtil.USER_TYPE_GUEST) {
                        msg.arg1 = 0;
                    } else {
                        msg.arg1 = 1;
                    }
                    resultHandler.sendMessageDelayed(msg, 1500);
                    SDKGamesManager.getInstance().getDataAnalysis().onLoginSuccess(context);
                }
            } else {
                // Non-200 codes post what=1 with the server code in arg1. resultHandler then
                // reopens the login flow and shows the hint for that code.
                msg.what = 1;
                msg.arg1 = stateCode;
                resultHandler.sendMessage(msg);
                SDKGamesManager.getInstance().getDataAnalysis().onLoginFail(context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failures post what=1 with arg1 left at 0, so StringUtil.ToastHint receives 0.
            resultHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing back reports loginFail to the game before the default handling closes the
        // screen, so the game learns the user backed out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SDKGamesManager.getInstance().getSdkManager().getLoginCallBack().loginFail();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds a new adapter and ListView each time it opens, so the drop-down reflects the current
     * accountList. The popup is as wide as the username field, takes focus, closes on outside
     * touches, and hangs below the field raised by 10 pixels so it overlaps the field's bottom
     * edge.
     */
    private void showAccountPopup() {
        accountAdapter = new AccountAdapter(LoginActivity.this, accountList);
        accountAdapter.setListener(this);
        ListView listView = new ListView(LoginActivity.this);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDivider(getResources().getDrawable(ResourceUtil.getDrawableId(LoginActivity.this, "cg_divide_line")));
        listView.setBackgroundResource(ResourceUtil.getDrawableId(context, "cg_bottom_conner"));
        listView.setAdapter(accountAdapter);

        accountPopup = new PopupWindow(listView, usernameEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        accountPopup.setFocusable(true);
        accountPopup.setOutsideTouchable(true);
        accountPopup.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getColorId(context, "cg_gamesdk_white")));
        accountPopup.showAsDropDown(usernameEdit, 0, -10);
    }

    // 组装用户信息
    private void loadSavedAccounts() {
        // Reads the JSON list of saved accounts. If nothing is stored, the default is empty, Gson
        // yields null, and the model is treated as an empty list.
        SharedPreferences preferences = context.getSharedPreferences(ConstantUtil.ACCOUNT_PREFERENCES, MODE_PRIVATE);
        String data = preferences.getString("userInfo", "");
        Gson gson = new Gson();
        UserInfoModel model = gson.fromJson(data, UserInfoModel.class);
        accountList.clear();
        if (model != null && model.getUserInfoBeans() != null) {
            accountList.addAll(model.getUserInfoBeans());
        }else {
            accountList.addAll(new ArrayList<UserInfoBean>());
        }
        // The first saved account pre-fills the form. The username must be set before the
        // password, because the TextWatcher on usernameEdit clears passwordEdit on every change;
        // reversing the order would leave the password empty. The account switch row appears only
        // when at least one account exists.
        if (accountList != null && accountList.size() > 0) {
            usernameEdit.setText(accountList.get(0).getUserName());
            usernameEdit.setSelection(0);
            passwordEdit.setText(RSAUtils.rsaDecode(accountList.get(0).getUserPassword()));
            accountSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            accountSwitchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the shared static flag and returns it, so the result is always true.
     */
    public static boolean markLoggedIn() {
        hasLoggedIn = true;
        return hasLoggedIn;
    }

    /**
     * Closes progressDialog only if it exists and is showing; otherwise it does nothing.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Finds each view by name through ResourceUtil, wires the click handlers, and decides which
     * third-party buttons are visible. It must run before loadSavedAccounts and showAccountPopup,
     * which use usernameEdit, passwordEdit and accountSwitchLayout.
     */
    protected void initViews() {
        titleView = (TextView) findViewById(ResourceUtil.getId(context, "bf_tv_title"));
        titleView.setText(context.getString(ResourceUtil.getStringId(context,
                "bf_iostorm_logo")));

        usernameEdit = (EditText) findViewById(ResourceUtil.getId(context, "bf_login_username_et"));
        passwordEdit = (EditText) findViewById(ResourceUtil.getId(context, "bf_login_password_et"));
        LinearLayout login_weixin = (LinearLayout) findViewById(ResourceUtil.getId(context, "login_weixin_ll"));

        // Any change to the username, including setText from code, empties the password so a
        // typed-over name does not keep the previous account's password. Code that fills both
        // fields therefore sets the username first.
        usernameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 更改用户账户名称时,清除上次输入的密码
                passwordEdit.setText("");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        loginButton = (Button) findViewById(ResourceUtil.getId(context, "bf_login_btn"));
        loginButton.setOnClickListener(loginClickListener);

        facebookButton = (Button)findViewById(ResourceUtil.getId(context, "fb_login_btn"));
        facebookButton.setOnClickListener(facebookClickListener);

        googleButton = (Button)findViewById(ResourceUtil.getId(context, "google_login_btn"));
        googleButton.setOnClickListener(googleClickListener);

        quickLoginButton = (Button) findViewById(ResourceUtil.getId(context, "bf_quikly_login_btn"));
        quickLoginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Quick login checks the network first, then reads the saved accounts again from
                // preferences rather than using accountList. The first account of type
                // USER_TYPE_GUEST logs in with its decoded password hashed by MD5. If there is no
                // guest, or nothing is saved, a new guest is registered with an 8-length value
                // from RandomUtil as its password. Either way the plain password stays in the
                // password field for onFinished.
                if (!NetWorkUtils.isNetworkConnect(context)) {
                    Toast.makeText(context, ResourceUtil.getStringId(context, "error_net_not_connected"), Toast.LENGTH_SHORT).show();
                    return;
                }
                showLoadingDialog(getResources().getString(ResourceUtil.getStringId(context, "bf_account_autologin_now_logining")));
                SharedPreferences preferences = context.getSharedPreferences(ConstantUtil.ACCOUNT_PREFERENCES, MODE_PRIVATE);
                String data = preferences.getString("userInfo", "");
                Gson gson = new Gson();
                UserInfoModel model = gson.fromJson(data, UserInfoModel.class);
                List<UserInfoBean> userList;
                if (model != null){
                    userList = model.getUserInfoBeans();
                }else{
                    userList = new ArrayList<>();
                }
                // Example: saved accounts [normal, guest, guest] log in the guest at index 1 and
                // stop the loop. A list holding only [normal] falls through to the register call
                // below.
                if (userList != null && userList.size() != 0) {
                    boolean isHasQuick = false;
                    for (int i = 0; i < userList.size(); i++) {
                        if (userList.get(i).getUserType() == ConstantUtil.USER_TYPE_GUEST) {//游客登录
                            password = RSAUtils.rsaDecode(userList.get(i).getUserPassword());
                            SDKGamesManager.getInstance().getUserManager().login(userList.get(i).getUserName(), CryptogramUtil.encryptMD5(password), 0);
                            SDKGamesManager.getInstance().getDataAnalysis().onClickLogin(context);
                            isHasQuick = true;
                            break;
                        }
                    }
                    if (!isHasQuick) {
                        password = RandomUtil.genRandomNum(8);
                        SDKGamesManager.getInstance().getUserManager().register(2, "",
                                CryptogramUtil.encryptMD5(password), 0, "",
                                "", null);
                        SDKGamesManager.getInstance().getDataAnalysis().onFastRegister(context);
                    }
                }else {
                    password = RandomUtil.genRandomNum(8);
                    SDKGamesManager.getInstance().getUserManager().register(2, "", CryptogramUtil.encryptMD5(password), 0, "", "", null);
                    SDKGamesManager.getInstance().getDataAnalysis().onFastRegister(context);
                }

            }
        });


        // Opens the registration screen and finishes this one.
        Button reg_btn = (Button) findViewById(ResourceUtil.getId(context, "cg_register_user_btn"));
        reg_btn.getPaint().setAntiAlias(true);
        reg_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RegisterActivity.class);
                context.startActivity(intent);
                context.finish();
            }
        });

        // Both the row and its arrow button open the same saved-account drop-down.
        accountSwitchLayout = (RelativeLayout) findViewById(ResourceUtil
                .getId(context, "bf_pop_Rl"));
        popupButton = (ImageButton) findViewById(ResourceUtil.getId(context, "btn_pop_Rl"));
        accountSwitchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAccountPopup();
            }
        });
        popupButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAccountPopup();
            }
        });

        TextView forgetPwd = (TextView) findViewById(ResourceUtil.getId(context, "bf_btn_forgot_pwd"));

        backLayout = (FrameLayout) findViewById(ResourceUtil.getId(context, "back_login"));
        // The back area reports loginFail before finishing, as the hardware back key does in
        // onKeyDown.
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SDKGamesManager.getInstance().getSdkManager().getLoginCallBack().loginFail();
                context.finish();
            }
        });

        LayoutUtil.closeActivity(context);

        // The listener only reads the key code and returns false, so every key still reaches the
        // field's normal handling.
        passwordEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                keyCode = event.getKeyCode();
                return false;
            }
        });

        forgetPwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ForgetPwdActivity.class);
                context.startActivity(intent);
                context.finish();
            }
        });

        // Both third-party buttons start hidden. They are shown only for codes returned by
        // getThirdArr: "3003" shows Google, "3004" shows Facebook, and other values are ignored. A
        // null array leaves both hidden. Example: {"3004"} shows only Facebook.
        facebookButton.setVisibility(View.GONE);
        googleButton.setVisibility(View.GONE);
        String[] thirdArr = SDKGamesManager.getInstance().getThirdArr();
        if (thirdArr == null) {
            return;
        }
        for (int i = 0; i < thirdArr.length; i++) {
            switch (thirdArr[i]) {
                case "3003":
                    googleButton.setVisibility(View.VISIBLE);
                    break;
                case "3004":
                    facebookButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Ignores its argument and only sets the shared hasLoggedIn flag.
     */
    public void handlePhoneRegister(int isPhoneRegister) {
        hasLoggedIn = true;
    }

    /**
     * Starts Facebook login with the shared callbackManager and request code 3. The code-3 branch
     * of onFinished reads the Facebook access token. No loading dialog is shown on this path.
     */
    View.OnClickListener facebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FacebookManager.getInstance().loginWithFacebook(context, callbackManager, 3);
        }
    };

    /**
     * Shows the loading dialog, then starts Google sign-in with the server client id from string
     * resources and request code 9003. onActivityResult dismisses the dialog when that result
     * arrives.
     */
    View.OnClickListener googleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showLoadingDialog(getResources().getString(ResourceUtil.getStringId(context, "bf_account_autologin_now_logining")));
            String serverClientId = getResources().getString(ResourceUtil.getStringId(context, "google_client_id"));
            GoogleManager.getInstance().loginWithGoogle(context, serverClientId, 9003);
        }
    };

    /**
     * Checks the trimmed input in this order: empty username, username length outside 4 to 50,
     * empty password, password shorter than 6, no network. The first failure shows a toast and
     * stops. Example: username abc (3 characters) is rejected, and user1 with password 12345 (5
     * characters) is rejected. onClickLogin is reported before these checks, so it also runs for
     * rejected input. Only the MD5 of the password is sent; the plain value stays in the password
     * field.
     */
    View.OnClickListener loginClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SDKGamesManager.getInstance().getDataAnalysis().onClickLogin(context);
            String userName = usernameEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
            if (userName.equals("")) {
                Toast.makeText(context,
                        ResourceUtil.getStringId(context, "ui_bind_account_input_account"),
                        Toast.LENGTH_SHORT).show();
                return;
            } else if (userName.length() > 50 || userName.length() < 4) {
                Toast.makeText(context,
                        ResourceUtil.getStringId(context, "error_004_account_length"),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (password.equals("")) {
                Toast.makeText(context, ResourceUtil.getStringId(context, "error_003_password_empty"),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (password.length() < 6) {
                Toast.makeText(context,
                        ResourceUtil.getStringId(context, "error_005_password_length"),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (!NetWorkUtils.isNetworkConnect(context)) {
                Toast.makeText(context, ResourceUtil.getStringId(context, "error_net_not_connected"), Toast.LENGTH_SHORT).show();
                return;
            }
            showLoadingDialog(getResources().getString(ResourceUtil
                    .getStringId(context, "bf_account_autologin_now_logining")));
            SDKGamesManager.getInstance().getUserManager().login(userName, CryptogramUtil.encryptMD5(password), 0);
        }
    };

    /**
     * Each message first closes the loading dialog. what=0 finishes the screen, shows the optional
     * success view, passes the user bean's token to loginSuccess, shows the floating view, and
     * shows a guest or normal hint based on arg1. what=1 reopens login through showLogin, reports
     * loginFail, finishes this instance and shows the hint for arg1. what=2 and any other value
     * show a toast from arg1 and keep the screen open.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            switch (msg.what) {
                case 0:
                    LoginActivity.this.finish();
                    if (SDKGamesManager.getInstance().getLoginSuccessView() != null) {
                        SDKGamesManager.getInstance().getLoginSuccessView().show();
                    }

                    // The token comes from the bean that onFinished set on the user manager before
                    // posting this message.
                    String token = SDKGamesManager.getInstance().getUserManager().getUserBean().getToken();
                    SDKGamesManager.getInstance().getSdkManager().getLoginCallBack().loginSuccess(token);
                    SDKGamesManager.getInstance().showFloat();
                    if (msg.arg1 == 0) {//游客登录
                        Toast.makeText(context, ResourceUtil.getStringId(context, "hint_guest_login"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, ResourceUtil.getStringId(context, "hint_login_normal"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    // showLogin is called before finish, so a new login screen takes the place of
                    // this one.
                    SDKGamesManager.getInstance().showLogin(SDKGamesManager.getInstance().getSdkManager().getLoginCallBack());
                    SDKGamesManager.getInstance().getSdkManager().getLoginCallBack().loginFail();
                    LoginActivity.this.finish();
                    StringUtil.ToastHint(msg.arg1, context);
                    break;
                case 2:
                default:
                    // arg1 goes to Toast.makeText's int overload, which reads it as a string
                    // resource id.
                    Toast.makeText(context, msg.arg1, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * The popup is dismissed first for either action. POPWINDOW_ITEM_SELECT fills the form from
     * the chosen account, username first because changing it clears the password. Any other action
     * asks for confirmation before deleting that account.
     */
    @Override
    public void onAction(int position, int action) {
        accountPopup.dismiss();
        if (action == ConstantUtil.POPWINDOW_ITEM_SELECT) {
            UserInfoBean data = accountList.get(position);
            usernameEdit.setText(data.getUserName());
            passwordEdit.setText(RSAUtils.rsaDecode(data.getUserPassword()));
        } else {
            new AlertDialog(context).builder()
                    .setTitle(context.getString(ResourceUtil.getStringId(context, "hint_hint")))
                    .setMsg(context.getString(ResourceUtil.getStringId(context, "details_delete_user_1")) + "【" + accountList.get(position).getUserName() + "】" + context.getString(ResourceUtil.getStringId(context, "details_delete_user_2")))
                    .setPositiveButton(context.getString(ResourceUtil.getStringId(context, "alert_button_yes")), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletion removes the same position from the stored model and from
                            // accountList, which relies on both holding the accounts in the same
                            // order. Nothing happens when no stored value exists. apply writes the
                            // updated list asynchronously. Afterwards the form shows the new first
                            // account, or is emptied with the switch row hidden when no accounts
                            // remain.
                            SharedPreferences preferences = context.getSharedPreferences(ConstantUtil.ACCOUNT_PREFERENCES, MODE_PRIVATE);
                            String data = preferences.getString("userInfo","");
                            if (!data.equals("") ){
                                Gson gson = new Gson();
                                UserInfoModel model = gson.fromJson(data, UserInfoModel.class);
                                model.getUserInfoBeans().remove(position);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("userInfo", gson.toJson(model));
                                editor.apply();
                                accountList.remove(position);
                                accountAdapter.notifyDataSetChanged();
                                if (accountList.size() == 0) {
                                    usernameEdit.setText("");
                                    passwordEdit.setText("");
                                    accountSwitchLayout.setVisibility(View.GONE);
                                } else {
                                    usernameEdit.setText(accountList.get(0).getUserName());
                                    passwordEdit.setText(RSAUtils.rsaDecode(accountList.get(0).getUserPassword()));
                                    accountSwitchLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    })
                    .setNegativeButton(context.getString(ResourceUtil.getStringId(context, "alert_button_no")), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }

    /**
     * Creates the dialog once with the first message and reuses it. Later calls replace the text
     * only when message is not null.
     */
    protected void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new FlippingLoadingDialog(context, message);
        }
        if (message != null) {
            loadingDialog.setText(message);
        }
        loadingDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so both
     * onActivityResult and resultHandler can call it without checks.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
