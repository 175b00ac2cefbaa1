/*
 * Signs a user in with a phone number: the first button asks the SDK user manager to send a
 * verification code, and the second submits number and code to verify and log in. Replies come
 * back through onFinished and onFault, which branch on requestCode, store the user on a successful
 * login, and post a message whose what (0 success, 1 server error, 2 fault) and arg1 or arg2 tell
 * the main-thread handler which toast or navigation to run. After each send, a 60-second countdown
 * keeps the send button disabled. The agreement checkbox gates only the login button, and the
 * other buttons switch to LoginActivity or RegisterActivity and close this screen.
 */
package com.brisavo.oversea.activity.acount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brisavo.oversea.bean.UserInfoBean;
import com.brisavo.oversea.callbacK.IDispatcherCallback;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.ConstantUtil;
import com.brisavo.oversea.utils.LayoutUtil;
import com.brisavo.oversea.utils.db.DBHelper;
import com.brisavo.oversea.utils.string.ResourceUtil;
import com.brisavo.oversea.utils.userinfo.UserUtil;
import com.brisavo.oversea.widget.CustomProgressDialog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterByPhone extends Activity implements IDispatcherCallback {
   public static final String CLASS_NAME = RegisterByPhone.class.getName();

   private RegisterByPhone activity;
   private TextView titleView;
   private Button sendCodeButton;
   private Button loginButton;
   private EditText phoneNumberEdit;
   private EditText verificationCodeEdit;
   private View backButton;
   private FrameLayout backLayout;
   private CustomProgressDialog progressDialog;
   private CheckBox agreementCheckBox;
   private boolean agreementChecked;//是否勾选了协议
   private Button toAccountButton;

   /**
    * Created in onCreate; the send-code listener starts it on each valid send.
    */
   private VerificationCountDownTimer countDownTimer;//验证码倒计时类

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      activity = this;
      LayoutUtil.setConcentView(this, "bf_register_by_phone_number",
            "bf_register_by_phone_number");
      initViews();
      // Sixty seconds in one-second ticks; it is built before setListeners, since the send
      // listener uses it.
      countDownTimer = new VerificationCountDownTimer(60 * 1000, 1000);
      setListeners();

      SDKGamesManager.addSDKListener(this);
   }

   /**
    * Replies with any other requestCode post nothing, and a JSONException is only printed, so
    * neither case leads to a toast.
    */
   @Override public void onFinished(int requestCode, String data) {
      Log.e(CLASS_NAME, "onFinished: " + requestCode);
      try {
         JSONObject jsonObj = new JSONObject(data);
         Message msg = new Message();
         int code = jsonObj.getInt("code");
         if (requestCode == ConstantUtil.FUNC_CODE_VERIFY_AND_LOGIN) {//验证登录
            if (code == 200) {
               // 记录登录时间
               SharedPreferences.Editor editor =
                     getSharedPreferences(ConstantUtil.ACCOUNT_PREFERENCES, Context.MODE_PRIVATE).edit();
               // Stores the login time in milliseconds under "loginDate"; commit writes
               // synchronously before the user is built.
               editor.putLong("loginDate", new Date().getTime());
               editor.commit();

               //用户信息模型
               UserInfoBean bean = UserUtil.setUserInfo(activity, jsonObj, null);
               SDKGamesManager.getInstance().getGameBarManager().setToolbarShown(true);
               if (bean.getUserType() == ConstantUtil.USER_TYPE_GUEST) {
                  SDKGamesManager.getInstance().getGameBarManager().setGuest(true);
               } else {
                  SDKGamesManager.getInstance().getGameBarManager().setGuest(false);
               }
               // The account counts as unbound only when email, phone number and password are all
               // empty; any one of them clears the flag.
               if (bean.getEmail().equals("") && bean.getPhoneNumber().equals("")
                     && bean.getUserPassword().equals("")) {
                  SDKGamesManager.getInstance().getGameBarManager().setAccountUnbound(true);
               } else {
                  SDKGamesManager.getInstance().getGameBarManager().setAccountUnbound(false);
               }
               //保存用户信息
               SDKGamesManager.getInstance().getUserManager().setUserBean(bean);
               DBHelper dbHelper = SDKGamesManager.getInstance().getDbHelper();
               // Writes the bean through the database helper, passing along the result of looking
               // up its user id.
               dbHelper.insertOrUpdate(bean, dbHelper.queryExistUserByAppId(bean.getUserId()));

               // arg1 37 is the value the handler checks to finish and report login success.
               msg.what = 0;
               msg.arg1 = 37;
               msg.obj = jsonObj;
            } else {
               msg.what = 1;
               msg.arg1 = code;
               msg.arg2 = ConstantUtil.FUNC_CODE_VERIFY_AND_LOGIN;
               msg.obj = jsonObj;
            }
            handler.sendMessage(msg);
         } else if (requestCode == ConstantUtil.FUNC_CODE_GET_VERIFICATION) {//获取验证码
            // getString throws if "error_msg" is absent, so even a 200 reply without that key ends
            // in the catch and posts nothing.
            String error_msg = jsonObj.getString("error_msg");
            Log.e(CLASS_NAME, error_msg);

            if (code == 200) {
               // arg1 36 is the value the handler checks for the code-sent toast.
               msg.what = 0;
               msg.arg1 = 36;
               msg.obj = jsonObj;
            } else {
               msg.what = 1;
               msg.arg1 = code;
               msg.arg2 = ConstantUtil.FUNC_CODE_GET_VERIFICATION_CODE;
               msg.obj = jsonObj;
            }
            handler.sendMessage(msg);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   /**
    * Both requestCode and errorCode are dropped; every fault shows the same network message.
    */
   @Override public void onFault(int requestCode, int errorCode) {
      Message msg = new Message();
      msg.what = 2;
      handler.sendMessage(msg);
   }

   /**
    * Bound to the main looper, so handleMessage runs on the UI thread whichever thread posts the
    * message.
    */
   Handler handler = new Handler(Looper.getMainLooper()) {

      @Override public void handleMessage(Message msg) {
         super.handleMessage(msg);
         dismissProgressDialog();
         switch (msg.what) {
            case 0:
               if (msg.arg1 == 36) {
                  Toast.makeText(activity, "验证码已发送至您的手机，请注意查收", Toast.LENGTH_SHORT).show();
               } else if (msg.arg1 == 37) {
                  // Reads the token from the bean that onFinished stored in the user manager
                  // before it posted this message.
                  activity.finish();
                  SDKGamesManager.getInstance().showFloat();
                  SDKGamesManager.getInstance().getLoginSuccessView().show();
                  String token =
                        SDKGamesManager.getInstance().getUserManager().getUserBean().getToken();
                  SDKGamesManager.getInstance().getSdkManager().getLoginCallBack().loginSuccess(
                        token);
                  Toast.makeText(activity, "验证登录成功", Toast.LENGTH_SHORT).show();
               }
               break;
            case 1:
               // A missing "error_msg" leaves errorMsg empty, so the generic retry text for that
               // request kind is shown.
               final JSONObject jsonObject = (JSONObject) msg.obj;
               String errorMsg = "";
               try {
                  errorMsg = jsonObject.getString("error_msg");
               } catch (JSONException e) {
                  e.printStackTrace();
               }
               if (msg.arg2 == ConstantUtil.FUNC_CODE_GET_VERIFICATION_CODE) {
                  if (!errorMsg.equals("")) {
                     Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                  } else {
                     Toast.makeText(activity, "发送失败，请重试", Toast.LENGTH_SHORT).show();
                  }
               } else if (msg.arg2 == ConstantUtil.FUNC_CODE_VERIFY_AND_LOGIN) {
                  if (!errorMsg.equals("")) {
                     Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                  } else {
                     Toast.makeText(activity, "验证登录失败，请重试", Toast.LENGTH_SHORT).show();
                  }
               }
               break;
            case 2:
               Toast.makeText(activity, "网络异常，请检查网络连接状态", Toast.LENGTH_SHORT).show();
               break;
            default:
               break;
         }
      }
   };

   /**
    * 关闭对话框
    */
   public void dismissProgressDialog() {
      if (progressDialog != null && progressDialog.isShowing()) {
         progressDialog.dismiss();
      }
   }

   /**
    * Only looks up views and sets the title; setListeners relies on these fields being set first.
    */
   protected void initViews() {
      phoneNumberEdit = (EditText) findViewById(ResourceUtil.getId(activity, "et_phone_number"));

      verificationCodeEdit =
            (EditText) findViewById(ResourceUtil.getId(activity, "et_verification_code"));

      sendCodeButton = (Button) findViewById(ResourceUtil.getId(activity, "btn_verification_code"));

      loginButton = (Button) findViewById(ResourceUtil.getId(activity, "btn_verify_and_login"));

      backLayout = (FrameLayout) findViewById(ResourceUtil.getId(activity, "back_login"));
      backLayout.setVisibility(View.VISIBLE);
      // The back button is found inside the back layout rather than from the whole window.
      backButton = backLayout.findViewById(ResourceUtil.getId(activity, "bf_login_back_btn"));

      titleView = (TextView) findViewById(ResourceUtil.getId(activity, "bf_tv_title"));
      titleView.setText(
            activity.getString(ResourceUtil.getStringId(activity, "phoneNumber_register")));

      agreementCheckBox =
            (CheckBox) findViewById(ResourceUtil.getId(activity, "bf_user_show_agreement"));

      toAccountButton = (Button) findViewById(ResourceUtil.getId(activity, "btn_to_account"));
   }

   private void setListeners() {
      sendCodeButton.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            String phoneNumber = phoneNumberEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
               Toast.makeText(activity, "请先输入您的手机号", Toast.LENGTH_SHORT).show();
               return;
            }
            // Only the length is checked: a 10-character or 12-character entry is rejected, while
            // any 11 characters pass.
            if (phoneNumber.length() != 11) {
               Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
               return;
            }
            //倒计时开始
            SDKGamesManager.getInstance().getUserManager().getVerificationCode(phoneNumber);
            countDownTimer.start();
         }
      });

      loginButton.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            // 勾选了协议才可以登录
            if (!agreementChecked) {
               // 请同意用户注册协议
               Toast.makeText(activity,
                     ResourceUtil.getStringId(activity, "please_agree_agreement"),
                     Toast.LENGTH_SHORT).show();
               return;
            }

            String phoneNumber = phoneNumberEdit.getText().toString().trim();
            String verificationCode = verificationCodeEdit.getText().toString().trim();
            // Both fields only have to be non-empty; the code's format is left to the server.
            if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verificationCode)) {
               Toast.makeText(activity, "手机号或验证码不能为空", Toast.LENGTH_SHORT).show();
               return;
            }
            SDKGamesManager.getInstance().getUserManager().verifyAndLogin(phoneNumber,
                  verificationCode);
         }
      });

      backButton.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivity(intent);
            activity.finish();
         }
      });

      // The flag starts false and follows the checkbox on each click; only the login listener
      // reads it.
      agreementCheckBox.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View view) {
            // 勾选了用户注册协议
            if (agreementCheckBox.isChecked()) {
               agreementChecked = true;
            } else {
               // 没勾选用户注册协议
               agreementChecked = false;
            }
         }
      });

      toAccountButton.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            Intent intent = new Intent(activity, RegisterActivity.class);
            startActivity(intent);
            activity.finish();
         }
      });
      findViewById(ResourceUtil.getId(activity, "tv_regist_agreement"))
            .setOnClickListener(new View.OnClickListener() {
               @Override public void onClick(View v) {
                  // Opens the agreement page at the configured base URL plus "userProtocol.html",
                  // with a fixed title.
                  Intent intent = new Intent(RegisterByPhone.this, WebViewActivity.class);
                  intent.putExtra("url",
                        SDKGamesManager.getInstance().getPropertiesBean().getUrl() + "userProtocol.html");//用户协议
                  intent.putExtra("title", "用户注册协议");
                  startActivity(intent);
               }
            });
   }

   //验证码倒计时
   class VerificationCountDownTimer extends CountDownTimer {
      public VerificationCountDownTimer(long millisInFuture, long countDownInterval) {
         super(millisInFuture, countDownInterval);
      }

      /**
       * Integer division cuts down: 59999 ms left shows "59秒". Each tick keeps the button
       * unclickable.
       */
      @Override public void onTick(long millisUntilFinished) {
         sendCodeButton.setClickable(false);
         sendCodeButton.setText((millisUntilFinished / 1000) + "秒");
      }

      /**
       * Restores the label from a string resource through the resource-id overload of setText,
       * then lets the button be tapped again.
       */
      @Override public void onFinish() {
         sendCodeButton.setText(ResourceUtil.getStringId(activity, "get_verification_code"));
         sendCodeButton.setClickable(true);
      }
   }
}
