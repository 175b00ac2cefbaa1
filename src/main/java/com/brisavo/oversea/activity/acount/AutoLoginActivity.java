/*
 * Logs in automatically with the user name and password passed in the Intent, shows the account
 * while the request runs, and reports the outcome to the game's login callback. initAutoLoginViews
 * either sends the login request or, with no password, hands over to LoginActivity. The server's
 * answer or fault comes back through onFinished or onFault and is turned into a message for the
 * handler. The handler reports only once two things have happened: the two-second -2 message from
 * onCreate and a success or failure result, whichever arrives last. Pressing the switch-account
 * button suppresses that report entirely.
 */
package com.brisavo.oversea.activity.acount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brisavo.oversea.bean.UserInfoBean;
import com.brisavo.oversea.callbacK.IDispatcherCallback;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.ConstantUtil;
import com.brisavo.oversea.utils.LayoutUtil;
import com.brisavo.oversea.utils.encrypt.CryptogramUtil;
import com.brisavo.oversea.utils.encrypt.RSAUtils;
import com.brisavo.oversea.utils.sharedprefer.SharedPreferUtil;
import com.brisavo.oversea.utils.string.LogUtil;
import com.brisavo.oversea.utils.string.ResourceUtil;
import com.brisavo.oversea.utils.userinfo.UserUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动登录界面
 */

public class AutoLoginActivity extends Activity implements IDispatcherCallback {
    public static final String TAG = AutoLoginActivity.class.getName();
    private Button switchAccountButton;
    private String userName;
    private String password;

    /**
     * Set by the -2 message; together with the result flags it gates the -1 report so that it
     * waits for the two-second display.
     */
    private boolean autoLoginReady = false;
    private boolean loginSucceeded = false;
    private boolean loginFailed = false;
    /**
     * Once true, the -1 step reports neither success nor failure, because the game has been told
     * to switch accounts instead.
     */
    private boolean switchingAccount = false;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = AutoLoginActivity.this;
        LayoutUtil.setFullScreen(activity);
        LayoutUtil.setConcentView(activity, "bf_account_login_auto", "bf_account_login_auto");

        initAutoLoginViews();
        // Any what value not matched below, such as -2, falls to default, which marks the screen
        // ready and re-posts -1.
        handler.sendEmptyMessageDelayed(-2, 2000);

        // Registers so that onFinished and onFault receive the answer to the login request sent in
        // initAutoLoginViews.
        SDKGamesManager.addSDKListener(this);
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // finish() is requested on every message, so the screen closes no later than the -2
            // message after two seconds; the handler still processes later messages and keeps
            // using this activity as the Toast context.
            finish();
            switch (msg.what) {
                case 0:
                    loginSucceeded = true;
                    loginFailed = false;
                    // Posting -1 instead of reporting directly lets the same gate decide; if the
                    // -2 message has not come yet, the report waits for it.
                    handler.sendEmptyMessage(-1);
                    break;
                case 1:
                    loginSucceeded = false;
                    loginFailed = true;
                    handler.sendEmptyMessage(-1);
                    int errorId = ResourceUtil.getStringId(activity, "error_000_unknown_error");
                    // Only a wrong account or password gets its own text; every other server code
                    // keeps the unknown-error string.
                    switch (msg.arg1) {
                        case ConstantUtil.LOGIN_ACCOUNT_PWD_WRONG:
                            errorId = ResourceUtil.getStringId(activity, "error_102_account_password_error");
                            break;
                    }
                    Toast.makeText(activity, errorId, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    loginSucceeded = false;
                    loginFailed = true;
                    // Only the fault of this screen's own login request ends the auto login.
                    if (msg.arg2 == ConstantUtil.FUNC_CODE_LOGIN) handler.sendEmptyMessage(-1);
                    // The errorCode from onFault, carried in arg1, is passed to Toast's
                    // resource-id overload.
                    Toast.makeText(activity, msg.arg1, Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    // Acts only when ready and not switching. Example: a success at 0.5 s posts 0
                    // at 2.5 s; the -2 message at 2 s sets the ready flag but finds no result, so
                    // it is case 0's -1 that performs the report.
                    if (!(autoLoginReady && !switchingAccount)) {
                        break;
                    }else {
                        if (loginSucceeded) {
                            //显示登陆欢迎框
                            if(SDKGamesManager.getInstance().getLoginSuccessView() != null) SDKGamesManager.getInstance().getLoginSuccessView().show();

                            SDKGamesManager.getInstance().showFloat();

                            UserInfoBean bean = SDKGamesManager.getInstance().getUserManager().getUserBean();
                            // The game receives the token of the bean stored by onFinished, and a
                            // toast then names a normal or a guest login.
                            SDKGamesManager.getInstance().getSdkManager().getLoginCallBack().loginSuccess(bean.getToken());
                            if (bean.getUserType() == ConstantUtil.USER_TYPE_NORMAL) {
                                Toast.makeText(activity, activity.getString(ResourceUtil.getStringId(activity, "hint_login_normal")), Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(activity, activity.getString(ResourceUtil.getStringId(activity, "hint_guest_login")), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // On failure the manual login screen is opened with the same callback
                        // before loginFail is delivered.
                        if (loginFailed) {
                            //显示登陆输入框
                            SDKGamesManager.getInstance().showLogin(SDKGamesManager.getInstance().getSdkManager().getLoginCallBack());
                            SDKGamesManager.getInstance().getSdkManager().getLoginCallBack().loginFail();
                        }
                    }
                    break;
                default:
                    autoLoginReady = true;
                    handler.sendEmptyMessage(-1);
                    break;
            }
        }
    };

    @Override
    public void onFault(int requestCode, int errorCode) {
        // Faults are wrapped into message 2 with the request code in arg2, so the handler can tell
        // whether the fault belongs to the login request.
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = errorCode;
        msg.arg2 = requestCode;
        handler.sendMessage(msg);
    }

    @Override
    public void onFinished(int requestCode, String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            // 响应中含有登录令牌，只记录返回码
            LogUtil.d(TAG, "code: " + jsonObj.optInt("code"));
            // getInt throws if "code" is missing; the catch below then posts nothing, so the -1
            // step never finds a result.
            int code = jsonObj.getInt("code");
            Message msg = new Message();
            // Only the login request is handled; answers to any other request code are ignored.
            switch (requestCode) {

                case ConstantUtil.FUNC_CODE_LOGIN:
                    if (code == 200) {
                        SDKGamesManager.getInstance().getDataAnalysis().onLoginSuccess(activity);
                        // The plain password from the Intent is RSA-encoded before going into the
                        // stored user info, and the user name comes from the Intent rather than
                        // the response.
                        UserInfoBean bean = UserUtil.setUserInfo(activity, jsonObj, RSAUtils.rsaEncode(password));
                        bean.setUserName(userName);
                        SDKGamesManager.getInstance().getUserManager().setUserBean(bean);

                        SDKGamesManager.getInstance().getGameBarManager().setToolbarShown(true);
                        if (bean.getUserType() == ConstantUtil.USER_TYPE_GUEST)
                            SDKGamesManager.getInstance().getGameBarManager().setGuest(true);
                        else
                            SDKGamesManager.getInstance().getGameBarManager().setGuest(false);

                        // A null email or phone is replaced by an empty string so the equals
                        // checks below cannot throw; the account counts as unbound only when both
                        // are empty.
                        bean.setEmail(bean.getEmail() == null ? "" : bean.getEmail());
                        bean.setPhoneNumber(bean.getPhoneNumber() == null ? "" : bean.getPhoneNumber());
                        if (bean.getEmail().equals("") && bean.getPhoneNumber().equals(""))
                            SDKGamesManager.getInstance().getGameBarManager().setAccountUnbound(true);
                        else
                            SDKGamesManager.getInstance().getGameBarManager().setAccountUnbound(false);

                        SharedPreferUtil.setSharedPrefer(activity, bean);
                        // Message 0 is delayed by two seconds, so the success report comes at
                        // least two seconds after the response.
                        handler.sendEmptyMessageDelayed(0, 2000);
                    } else {
                        SDKGamesManager.getInstance().getDataAnalysis().onLoginFail(activity);
                        // Failure carries the server code in arg1 for the error-text lookup in
                        // case 1.
                        msg.what = 1;
                        msg.arg1 = code;
                        handler.sendMessage(msg);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void initAutoLoginViews() {
        switchAccountButton = (Button) findViewById(ResourceUtil.getId(activity, "btn_switch_account"));
        switchAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before finish() so that a result arriving later is not reported to the login
                // callback.
                switchingAccount = true;
                SDKGamesManager.getInstance().getSdkManager().getInitCallBack().switchAccount();
                SDKGamesManager.getInstance().getGameBarManager().setToolbarShown(false);
                finish();
            }
        });
        Intent intent = getIntent();
        userName = intent.getStringExtra("userName");
        password = intent.getStringExtra("password");
        // Both types default to 0 when the extra is absent; userType decides below whether the
        // password is shown.
        int userType = intent.getIntExtra("userType", 0);
        int accountType = intent.getIntExtra("accountType", 0);
        // With no stored password there is nothing to send, so the manual login screen replaces
        // this one and no request is made.
        if (password == null || password.equals("")) {
            intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {

            // The password is sent MD5-hashed, while the plain value stays in the field for the
            // RSA encoding in onFinished.
            SDKGamesManager.getInstance().getUserManager().login(userName, CryptogramUtil.encryptMD5(password), accountType);
        }
        TextView accountText = (TextView) findViewById(ResourceUtil.getId(activity, "txt_account"));
        TextView passwordText = (TextView) findViewById(ResourceUtil.getId(activity, "txt_pwd_value"));
        LinearLayout passwordLayout = (LinearLayout) findViewById(ResourceUtil.getId(activity, "lin_password"));
        // Only guest accounts show their password; for other accounts the password row is hidden.
        if (userType == ConstantUtil.USER_TYPE_GUEST) {
            passwordText.setText(password);
            accountText.setText(userName);
        } else {
            accountText.setText(userName);
            passwordLayout.setVisibility(View.GONE);
        }
    }
}
