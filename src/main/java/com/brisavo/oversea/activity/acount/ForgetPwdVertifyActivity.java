/*
 * Second screen of a password reset: it shows where the code was sent, checks the code and new
 * password the player types, and asks the user manager to reset the password using the MD5 of that
 * password plus the user id and key from the starting intent. The activity registers itself as a
 * dispatcher callback, and onFinished and onFault close the progress dialog before anything else.
 * A 200 code toasts success and returns to LoginActivity; any other code is shown through
 * StringUtil.ToastHint.
 */
package com.brisavo.oversea.activity.acount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brisavo.oversea.callbacK.IDispatcherCallback;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.ConstantUtil;
import com.brisavo.oversea.utils.LayoutUtil;
import com.brisavo.oversea.utils.encrypt.CryptogramUtil;
import com.brisavo.oversea.utils.http.NetWorkUtils;
import com.brisavo.oversea.utils.string.LogUtil;
import com.brisavo.oversea.utils.string.ResourceUtil;
import com.brisavo.oversea.utils.string.StringUtil;
import com.brisavo.oversea.widget.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码：输入验证码和新密码，重置密码
 */
public class ForgetPwdVertifyActivity extends Activity implements IDispatcherCallback {
    public static final String TAG = ForgetPwdVertifyActivity.class.getName();
    private ForgetPwdVertifyActivity activity;
    private CustomProgressDialog progressDialog;

    /**
     * userId and key come from the intent extras and are sent unchanged with the reset request; a
     * missing userId extra gives 0.
     */
    private int userId;
    private String key;
    private EditText codeEdit, passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = ForgetPwdVertifyActivity.this;
        LayoutUtil.setFullScreen(activity);
        LayoutUtil.setConcentView(activity, "bf_forget_pwd_vertify_activity", "bf_forget_pwd_vertify_activity");

        initViews();
        SDKGamesManager.getInstance().dismissFloat();

        // The activity is registered as a dispatcher callback, and onFinished filters the replies
        // by request code.
        SDKGamesManager.addSDKListener(activity);
    }

    protected void initViews() {
        LayoutUtil.setTitle(activity, getString(ResourceUtil.getStringId(activity, "ui_login_button_forget_password_account")));
        // The starting intent supplies userId, key, type and userName; a missing type counts as 1,
        // so the email hint shows unless the sender passes 0, and userName is appended in 【】
        // brackets.
        Intent intent = getIntent();
        userId = intent.getIntExtra("userId", 0);
        // key is null when the extra is absent and is passed on as is.
        key = intent.getStringExtra("key");
        // 0：验证码发到手机，1：发到邮箱
        String hint = intent.getIntExtra("type", 1) == 0 ? "hint_vertify_code_phone" : "hint_vertify_code_email";
        ((TextView) findViewById(ResourceUtil.getId(activity, "bf_vertify_hint_tv"))).setText(
                getString(ResourceUtil.getStringId(activity, hint)) + "【" + intent.getStringExtra("userName") + "】");

        //返回登录界面
        findViewById(ResourceUtil.getId(activity, "bf_login_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button also goes through toLogin, so it finishes this screen and opens
                // a new LoginActivity.
                toLogin();
            }
        });
        codeEdit = (EditText) findViewById(ResourceUtil.getId(activity, "bf_code_et"));
        passwordEdit = (EditText) findViewById(ResourceUtil.getId(activity, "bf_new_password_et"));
        Button confirmButton = (Button) findViewById(ResourceUtil.getId(activity, "bf_confirm_btn"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both inputs are trimmed, so spaces around the password are not part of it and a
                // blank field counts as empty.
                String code = codeEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                // Checks run in order and only the first failing one is toasted: empty code, empty
                // password, length outside 6 to 20 characters, then no network; e.g. a 5-character
                // password stops at the length check.
                if (code.equals("")) {
                    toast(ResourceUtil.getStringId(activity, "hint_input_vertify_code"));
                } else if (password.equals("")) {
                    toast(ResourceUtil.getStringId(activity, "error_003_password_empty"));
                } else if (password.length() < 6 || password.length() > 20) {
                    toast(ResourceUtil.getStringId(activity, "error_005_password_length"));
                } else if (!NetWorkUtils.isNetworkConnect(activity)) {
                    toast(ResourceUtil.getStringId(activity, "error_net_not_connected"));
                } else {
                    // The dialog is not cancelable, so it stays up until onFinished or onFault
                    // closes it.
                    showProgressDialog();
                    // Only the MD5 of the new password is sent, not the typed text.
                    SDKGamesManager.getInstance().getUserManager()
                            .resetPass(CryptogramUtil.encryptMD5(password), code, userId, key);
                }
            }
        });
    }

    // 回调已在主线程
    @Override
    public void onFinished(int requestCode, String response) {
        // The dialog is closed for every reply before the request-code filter, so replies to other
        // requests also close it.
        dismissProgressDialog();
        if (requestCode != ConstantUtil.FUNC_CODE_RESETPWD) return;
        try {
            int code = new JSONObject(response).getInt("code");
            LogUtil.d(TAG, "code ::::::: " + code);
            // 200 is the success code; any other code is mapped to a message by
            // StringUtil.ToastHint.
            if (code == 200) {
                toast(ResourceUtil.getStringId(activity, "hint_reset_password_success"));
                toLogin();
            } else {
                StringUtil.ToastHint(code, activity);
            }
        } catch (JSONException e) {
            // A malformed reply is only logged: the dialog is already closed and the screen stays
            // open.
            e.printStackTrace();
        }
    }

    @Override
    public void onFault(int requestCode, int errorCode) {
        dismissProgressDialog();
        toast(errorCode);
    }

    private void toLogin() {
        // Finishing removes this screen from the back stack, so Back from the new LoginActivity
        // does not return to it.
        activity.finish();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    private void toast(int stringId) {
        Toast.makeText(activity, stringId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates the dialog on first use and reuses it afterwards; the isShowing check keeps a second
     * confirm click from showing it twice.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(activity);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already closed, so every reply path may
     * call it.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
