/*
 * Starts password recovery: the user enters an account, the request goes out behind a progress
 * dialog, and the answer decides where the reset message was sent. onFinished stores the returned
 * user id, key and formatted email or phone in fields, then posts a message. The handler closes
 * the progress dialog and either explains the error or shows a confirmation dialog. Confirming
 * that dialog passes the stored fields to ForgetPwdVertifyActivity, so onFinished must fill them
 * before it can be pressed.
 */
package com.brisavo.oversea.activity.acount;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brisavo.oversea.callbacK.IDispatcherCallback;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.ConstantUtil;
import com.brisavo.oversea.utils.LayoutUtil;
import com.brisavo.oversea.utils.string.LogUtil;
import com.brisavo.oversea.utils.string.ResourceUtil;
import com.brisavo.oversea.utils.string.StringUtil;
import com.brisavo.oversea.widget.AlertDialog;
import com.brisavo.oversea.widget.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码界面
 */

public class ForgetPwdActivity extends Activity implements IDispatcherCallback {
    public static final String TAG = ForgetPwdActivity.class.getName();
    private ForgetPwdActivity activity;
    private CustomProgressDialog progressDialog;

    /**
     * userId and key come only from a successful response and are forwarded unchanged to the
     * verification screen.
     */
    private int userId;
    private EditText usernameEdit;
    private Button nextButton;
    /**
     * phoneNumber also selects the success text: an empty value leads to the email confirmation.
     */
    private String email, phoneNumber, key, account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = ForgetPwdActivity.this;
        LayoutUtil.setFullScreen(activity);
        LayoutUtil.setConcentView(activity, "bf_forget_pwd_activity", "bf_forget_pwd_activity");

        initForgetPwdViews();
        SDKGamesManager.getInstance().dismissFloat();

        SDKGamesManager.addSDKListener(ForgetPwdActivity.this);
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every answer, error or not, closes the progress dialog opened by the next button.
            dismissProgressDialog();
            switch (msg.what) {
                case 1:
                    String error = "";
                    // Codes 105 and 106 get their own text; any other code leaves the message
                    // empty under the failure title.
                    if (msg.arg1 == 105) {
                        error = activity.getString(ResourceUtil.getStringId(activity, "error_105_account_inexistence"));
                    } else if (msg.arg1 == 106) {
                        error = activity.getString(ResourceUtil.getStringId(activity, "error_106"));
                    }
                    // A finishing activity may no longer have a window to host the dialog, so the
                    // message is dropped.
                    if (isFinishing()) return;
                    new AlertDialog(activity)
                            .builder()
                            .setTitle(activity.getString(ResourceUtil.getStringId(activity, "hint_send_to_email_fail")))
                            .setMsg(error)
                            .setNegativeButton(activity.getString(ResourceUtil.getStringId(activity, "alert_button_confirm")), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            })
                            .show();
                    break;

                case 0:
                    if (isFinishing()) return;
                    // The empty check works because onFinished formats the phone only when it is
                    // non-empty, leaving "" as ""; type 1 marks the email path and 0 the phone
                    // path for the next screen.
                    if (phoneNumber.equals("")) {
                        showAlertDialog(activity.getString(ResourceUtil.getStringId(activity, "hint_send_to_email_success")),
                                activity.getString(ResourceUtil.getStringId(activity, "details_already_send_email_1")) + "【" + email + "】" + activity.getString(ResourceUtil.getStringId(activity, "details_already_send_email_2")),
                                activity.getString(ResourceUtil.getStringId(activity, "alert_button_confirm")), 1);
                    } else {
                        showAlertDialog(activity.getString(ResourceUtil.getStringId(activity, "hint_send_to_email_success")),
                                activity.getString(ResourceUtil.getStringId(activity, "details_already_send_phone_1")) + "【" + phoneNumber + "】" + activity.getString(ResourceUtil.getStringId(activity, "details_already_send_phone_2")),
                                activity.getString(ResourceUtil.getStringId(activity, "alert_button_confirm")), 0);
                    }
                    break;
                // Message 2 from onFault lands here, so every fault, whatever its code, shows the
                // not-connected text.
                default:
                    Toast.makeText(activity,
                            activity.getString(ResourceUtil.getStringId(activity, "error_net_not_connected")), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onFault(int requestCode, int errorCode) {
        Message msg = new Message();
        // errorCode goes into arg1, but the default branch does not read it.
        msg.what = 2;
        msg.arg1 = errorCode;
        handler.sendMessage(msg);
    }

    @Override
    public void onFinished(int requestCode, String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            // A missing "code" throws, and the catch posts nothing, so the progress dialog stays
            // open until Back closes it.
            int code = jsonObj.getInt("code");
            // 响应中含有重置密钥，只记录返回码
            LogUtil.d(TAG, "code ::::::: " + code);

            Message msg = new Message();
            switch (requestCode) {
                case ConstantUtil.FUNC_CODE_FORGET_PWD:
                    if (code == 200) {
                        // getString and getInt throw on a missing field, which ends in the same
                        // catch without a message.
                        String email = jsonObj.getJSONObject("data").getString("email");
                        String phoneNumber = jsonObj.getJSONObject("data").getString("phoneNumber");
                        userId = jsonObj.getJSONObject("data").getInt("userId");
                        key = jsonObj.getJSONObject("data").getString("key");
                        // The locals shadow the fields of the same names; only the formatted
                        // values go into the fields.
                        this.email = StringUtil.formatEmail(email);
                        this.phoneNumber = phoneNumber;
                        // An empty phone number is left unformatted so the handler can still
                        // compare it with "".
                        if (!phoneNumber.equals(""))
                            this.phoneNumber = StringUtil.formatPhone(phoneNumber);
                        handler.sendEmptyMessage(0);
                    } else {
                        // The server code goes into arg1 for the 105/106 lookup.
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

    protected void initForgetPwdViews() {

        String title = getResources().getString(ResourceUtil.getStringId(activity, "ui_login_button_forget_password_account"));
        LayoutUtil.setTitle(activity, title);

        //返回登录界面
        activity.findViewById(ResourceUtil.getId(activity, "bf_login_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back returns by starting a new LoginActivity rather than relying on the back
                // stack.
                activity.finish();
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
        nextButton = (Button) findViewById(ResourceUtil.getId(activity, "bf_next_btn"));

        usernameEdit = (EditText) findViewById(ResourceUtil.getId(activity, "bf_username_et"));
        // Read once at setup; the click handler re-reads the field, so this value is replaced
        // before any use.
        account = usernameEdit.getText().toString().trim();
        EditText codeEdit = (EditText) findViewById(ResourceUtil.getId(activity, "bf_code_et"));

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed; an empty account shows a toast and sends nothing.
                account = usernameEdit.getText().toString().trim();
                if (account.equals("")) {
                    Toast.makeText(activity, ResourceUtil.getStringId(activity, "ui_bind_account_input_account"), Toast.LENGTH_SHORT).show();
                    return;
                }
                showProgressDialog();
                SDKGamesManager.getInstance().getUserManager().forgetPwd(account);
            }
        });
    }

    // 初始化progressDialog
    public void showProgressDialog() {
        // The dialog is created once and reused; setCancelable(false) keeps both outside touches
        // and Back from closing it by default.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(ForgetPwdActivity.this);
            progressDialog.setCancelable(false);
        }
        //按返回键关闭对话框
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        // Guard keeps repeated clicks from showing the dialog twice.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    //弹出剧中提示框
    private void showAlertDialog(String title, String msg, String sure, final int type) {
        AlertDialog dialog = new AlertDialog(activity).builder();
        dialog.setTitle(title);
        dialog.setMsg(msg);
        dialog.setPositiveButton(sure,
                new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(View view) {
                        // The user name is re-read from the field at the moment of the press,
                        // together with type and the userId and key from the last successful
                        // response.
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", type);
                        bundle.putInt("userId", userId);
                        bundle.putString("key", key);
                        bundle.putString("userName", usernameEdit.getText().toString().trim());
                        Intent intent = new Intent(activity, ForgetPwdVertifyActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // This screen closes after handing over, so leaving the verification
                        // screen does not return here.
                        activity.finish();
                    }
                });
        dialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden, so the handler can
        // call it for every message.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
