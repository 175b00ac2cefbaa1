/*
 * Registers an account from a username and password: local checks run first, then the SDK user
 * manager receives the request, and the server's reply comes back to this activity through
 * onFinished or onFault. Those callbacks do no view work themselves; they post a message whose
 * what field chooses the handler branch, and the handler dismisses the progress dialog before
 * acting. On a 200 reply the new user bean is kept in the user manager and put first in the
 * account list saved in shared preferences, before the success message is posted. The
 * agreementChecked flag, driven by the agreement checkbox, must be true before any request is
 * sent.
 */
package com.brisavo.oversea.activity.acount;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brisavo.oversea.bean.UserInfoBean;
import com.brisavo.oversea.bean.UserInfoModel;
import com.brisavo.oversea.callbacK.IDispatcherCallback;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.ConstantUtil;
import com.brisavo.oversea.utils.LayoutUtil;
import com.brisavo.oversea.utils.encrypt.CryptogramUtil;
import com.brisavo.oversea.utils.encrypt.RSAUtils;
import com.brisavo.oversea.utils.http.NetWorkUtils;
import com.brisavo.oversea.utils.string.LogUtil;
import com.brisavo.oversea.utils.string.ResourceUtil;
import com.brisavo.oversea.utils.string.StringUtil;
import com.brisavo.oversea.utils.userinfo.UserUtil;
import com.brisavo.oversea.widget.CustomProgressDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements IDispatcherCallback {
   public static final String CLASS_NAME = RegisterActivity.class.getName();

   /**
    * Values for Message.what: 0 is a 200 reply, 1 is a non-200 or unparsable reply, and 2 is a
    * transport fault from onFault, which the handler's default branch handles.
    */
   private final static int REGISTER_SUCCESS = 0;

   private final static int KEEP_FAIL = 1;

   private final static int CANNOT_CONNECT_TOSERVER = 2;

   /**
    * Same object as this, so the anonymous listeners and the handler can use it as the Context.
    */
   private Activity activity;

   private EditText usernameEdit;
   private EditText passwordEdit;
   private EditText passwordAgainEdit;

   private TextView titleView;
   private Button registerButton;
   private CheckBox showPasswordCheckBox;
   private CheckBox agreementCheckBox;

   /**
    * 是否勾选了用户注册协议
    */
   private boolean agreementChecked;

   private CustomProgressDialog progressDialog;

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      activity = this;
      LayoutUtil.setFullScreen(this);
      LayoutUtil.setConcentView(activity, "bf_register_activity", "bf_register_activity");
      // Must follow setConcentView, because initViews looks up views in that layout and would get
      // null from findViewById without it.
      initViews();
      // 注册SDKListener
      SDKGamesManager.addSDKListener(this);
      SDKGamesManager.getInstance().getDataAnalysis().onOpenRegister(activity);
   }

   /**
    * 监听注册button的点击函数
    */
   View.OnClickListener registerClickListener = new View.OnClickListener() {

      // Checks run in a fixed order; the first one that fails shows its toast and returns, so only
      // one message appears and nothing is sent. Values are trimmed first, so "  ab  " counts as 2
      // characters and fails the 4 to 50 username range.
      public void onClick(View v) {
         SDKGamesManager.getInstance().getDataAnalysis().onClickRegister(activity);

         String username = usernameEdit.getText().toString().trim();
         String password = passwordEdit.getText().toString().trim();
         String passwordAgain = passwordAgainEdit.getText().toString().trim();

         // 勾选用户协议监听
         if (!agreementChecked) {
            // 请同意用户注册协议
            Toast.makeText(activity,
                  ResourceUtil.getStringId(activity, "please_agree_agreement"),
                  Toast.LENGTH_SHORT).show();
            return;
         }

         if (username.equals("")) {
            // 用户名不能为空
            Toast.makeText(activity,
                  ResourceUtil.getStringId(activity, "ui_bind_account_input_account"),
                  Toast.LENGTH_SHORT).show();
            return;
         }
         if (username.length() > 50 || username.length() < 4) {
            // 账号长度无效
            Toast.makeText(activity,
                  ResourceUtil.getStringId(activity, "error_004_account_length"),
                  Toast.LENGTH_SHORT).show();
            return;
         }
         // A username of valid length but bad format gets the same length message as the check
         // above.
         if (!StringUtil.accountFormat(username)) {
            // 账号格式无效
            Toast.makeText(activity,
                  ResourceUtil.getStringId(activity, "error_004_account_length"),
                  Toast.LENGTH_SHORT).show();
            return;
         }

         if (password.equals("")) {
            // 密码不能为空
            Toast.makeText(activity,
                  ResourceUtil.getStringId(activity, "error_003_password_empty"),
                  Toast.LENGTH_SHORT).show();
            return;
         }
         // The password must be 6 to 20 characters inclusive after trimming, so 6 passes and 21
         // fails.
         if (password.length() < 6 || password.length() > 20) {
            // 密码长度无效
            Toast.makeText(activity,
                  ResourceUtil.getStringId(activity, "error_005_password_length"),
                  Toast.LENGTH_SHORT).show();
            return;
         }
         if (passwordAgain.equals("")) {
            // 密码不能为空
            Toast.makeText(activity,
                  ResourceUtil.getStringId(activity, "error_003_password_empty"),
                  Toast.LENGTH_SHORT).show();
            return;
         }
         if (passwordAgain.length() < 6) {
            // 密码长度无效
            Toast.makeText(activity,
                  ResourceUtil.getStringId(activity, "error_005_password_length"),
                  Toast.LENGTH_SHORT).show();
            return;
         }
         // Runs only after both fields pass their own checks, so a mismatch message always refers
         // to two non-empty inputs.
         if (!password.equals(passwordAgain)) {
            // 两次输入的密码不一样
            Toast.makeText(activity,
                  ResourceUtil.getStringId(activity, "error_006_two_password_unlike"),
                  Toast.LENGTH_SHORT).show();
            return;
         }

         if (!NetWorkUtils.isNetworkConnect(activity)) {
            // 您的网络未连接
            Toast.makeText(activity,
                  ResourceUtil.getStringId(activity, "error_net_not_connected"),
                  Toast.LENGTH_SHORT).show();
            return;
         }

         // 判断用户名或邮箱
         int accountType = ConstantUtil.ACCOUNT_TYPE_NORMAL;
         if (StringUtil.emailFormat(username)) {
            accountType = ConstantUtil.ACCOUNT_TYPE_EMAIL;
         }

         // The dialog is shown before the request, and the handler dismisses it when any result
         // message arrives.
         showProgressDialog();
         // Only the MD5 form of the password goes into the request; the plain text stays in the
         // fields, where onFinished reads it again.
         SDKGamesManager.getInstance().getUserManager()
               .register(0, username, CryptogramUtil.encryptMD5(password),
                     accountType, "", "", null);
      }
   };

   /**
    * A Handler built with no Looper uses the looper of the thread that creates it, which is the
    * main thread for an activity field, so handleMessage can touch views.
    */
   Handler handler = new Handler() {

      @Override public void handleMessage(Message msg) {
         super.handleMessage(msg);
         dismissProgressDialog();
         switch (msg.what) {
            // Reads the bean that onFinished stored in the user manager before it posted this
            // message, and passes its token to the game's login callback.
            case REGISTER_SUCCESS:
               finish();
               SDKGamesManager.getInstance().showFloat();
               SDKGamesManager.getInstance().getLoginSuccessView().show();
               UserInfoBean bean = SDKGamesManager.getInstance().getUserManager().getUserBean();
               SDKGamesManager.getInstance().getSdkManager().getLoginCallBack()
                     .loginSuccess(bean.getToken());
               Toast.makeText(activity, activity.getResources()
                           .getString(ResourceUtil.getStringId(activity, "ui_register_success")),
                     Toast.LENGTH_LONG).show();
               break;
            case KEEP_FAIL:
               // arg1 holds the server's code, or 0 when the reply failed to parse, because
               // sendEmptyMessage leaves arg1 at 0.
               StringUtil.ToastHint(msg.arg1, activity);
               break;
            default:
               // arg1 is the errorCode from onFault; this int overload of makeText treats it as a
               // string resource id.
               Toast.makeText(activity, msg.arg1, Toast.LENGTH_SHORT).show();
               break;
         }
      }
   };

   /**
    * 注册结果回调
    */
   public void onFinished(int requestCode, String data) {
      // Only code 200 counts as success. For request code 0 the reply is turned into a user bean,
      // the bound-account flag is set, and the bean is saved to preferences; the success message
      // is posted for any request code with 200.
      JSONObject jsonObj;
      try {
         jsonObj = new JSONObject(data);
         int bfcode = jsonObj.getInt("code");
         LogUtil.d(CLASS_NAME, "jsonObj ::::::: " + jsonObj);
         if (bfcode == 200) {
            SDKGamesManager.getInstance().getGameBarManager().setToolbarShown(true);

            Message msg = new Message();
            msg.what = REGISTER_SUCCESS;
            if (requestCode == 0) {
               SDKGamesManager.getInstance().getDataAnalysis().onRegisterSuccess(activity);
               // 普通成功
               UserInfoBean bean = UserUtil.setUserInfo(activity, jsonObj, passwordAgainEdit.getText().toString().trim());
               SDKGamesManager.getInstance().getUserManager().setUserBean(bean);
               // An empty email marks the account as unbound in the game bar; any email clears
               // that flag.
               if (bean.getEmail().equals("")) {
                  SDKGamesManager.getInstance().getGameBarManager().setAccountUnbound(true);
               } else {
                  SDKGamesManager.getInstance().getGameBarManager().setAccountUnbound(false);
               }
               // Swaps the bean's password for an RSA encoding of the typed password, so the copy
               // written to preferences below holds that encoded form.
               bean.setUserPassword(RSAUtils.rsaEncode(passwordEdit.getText().toString().trim()));
               // 使用SharedPreferences保存用户信息
               SharedPreferences sharedPreferences =
                     activity.getSharedPreferences(ConstantUtil.ACCOUNT_PREFERENCES, Context.MODE_PRIVATE);
               // The "userInfo" key holds a Gson JSON form of UserInfoModel; an empty string means
               // no account has been saved yet.
               String userInfo = sharedPreferences.getString("userInfo", "");
               if (!userInfo.equals("")) {
                  Gson gson = new Gson();
                  UserInfoModel userInfoModel = gson.fromJson(userInfo, UserInfoModel.class);
                  // Index 0 puts the new account first; with two accounts [A, B] already saved,
                  // the list becomes [new, A, B].
                  userInfoModel.getUserInfoBeans().add(0, bean);// 注册成功后放在第一位
                  SharedPreferences.Editor editor = sharedPreferences.edit();
                  editor.putString("userInfo", gson.toJson(userInfoModel));
                  // apply writes to disk in the background, but the in-memory preferences already
                  // show the new value.
                  editor.apply();
               } else {
                  // First saved account: builds a model around a new list holding only this bean.
                  UserInfoModel userInfoModel = new UserInfoModel();
                  userInfoModel.setUserInfoBeans(new ArrayList<UserInfoBean>());
                  userInfoModel.getUserInfoBeans().add(bean);
                  SharedPreferences.Editor editor = sharedPreferences.edit();
                  editor.putString("userInfo", new Gson().toJson(userInfoModel));
                  editor.apply();
               }
            }
            handler.sendMessage(msg);

         } else {
            SDKGamesManager.getInstance().getDataAnalysis().onRegisterFail(activity);
            Message msg = new Message();
            msg.what = KEEP_FAIL;
            msg.arg1 = bfcode;
            handler.sendMessage(msg);
         }
      } catch (JSONException e) {
         e.printStackTrace();
         // Malformed JSON, or a reply with no "code", is reported as a failure with arg1 0.
         handler.sendEmptyMessage(KEEP_FAIL);
      }
   }

   /**
    * 注册异常回调
    */
   public void onFault(int requestCode, int errorCode) {
      // The requestCode is not used; every fault gets the same message type, with the error code
      // in arg1.
      Message msg = new Message();
      msg.what = CANNOT_CONNECT_TOSERVER;
      msg.arg1 = errorCode;
      handler.sendMessage(msg);
   }

   /**
    * 初始化view
    */
   protected void initViews() {
      usernameEdit = (EditText) findViewById(ResourceUtil.getId(activity, "bf_register_username_et"));
      passwordEdit = (EditText) findViewById(ResourceUtil.getId(activity, "bf_register_password_et"));
      passwordAgainEdit =
            (EditText) findViewById(ResourceUtil.getId(activity, "bf_register_password_et_again"));

      // Password input types can switch an EditText to a monospace font; setting the default
      // typeface keeps all three fields in one font.
      passwordEdit.setTypeface(Typeface.DEFAULT);
      passwordAgainEdit.setTypeface(Typeface.DEFAULT);

      // When markLoggedIn returns true, the switch-to-phone button is hidden; its listener opens
      // RegisterByPhone and closes this screen.
      if (LoginActivity.markLoggedIn()) {
         findViewById(ResourceUtil.getId(activity, "btn_to_phoneNumber")).setVisibility(View.GONE);
         findViewById(ResourceUtil.getId(activity, "btn_to_phoneNumber"))
               .setOnClickListener(new View.OnClickListener() {
                  @Override public void onClick(View view) {
                     Intent intent = new Intent(activity, RegisterByPhone.class);
                     startActivity(intent);
                     activity.finish();
                  }
               });
      }

      titleView = (TextView) findViewById(ResourceUtil.getId(activity, "bf_tv_title"));
      titleView.setText(activity.getString(ResourceUtil.getStringId(activity, "account_register")));

      registerButton = (Button) findViewById(ResourceUtil.getId(activity, "bf_register_btn"));
      registerButton.setOnClickListener(registerClickListener);

      showPasswordCheckBox =
            (CheckBox) findViewById(ResourceUtil.getId(activity, "bf_user_show_passord"));
      // Both password fields switch together between plain and masked text, following the checkbox
      // state after the click.
      showPasswordCheckBox.setOnClickListener(new View.OnClickListener() {
         /**
          * 显示密码的复选框监听
          */
         @Override public void onClick(View view) {
            // 密码可视化
            if (showPasswordCheckBox.isChecked()) {
               passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
               passwordAgainEdit
                     .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
               passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
               passwordAgainEdit
                     .setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
         }
      });

      agreementCheckBox =
            (CheckBox) findViewById(ResourceUtil.getId(activity, "bf_user_show_agreement"));
      // The flag starts false and follows the checkbox on each click, so a box that is never
      // touched blocks registration.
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

      FrameLayout backLayout = (FrameLayout) findViewById(ResourceUtil.getId(activity, "back_login"));
      backLayout.setVisibility(View.VISIBLE);

      View backButton = findViewById(ResourceUtil.getId(activity, "bf_login_back_btn"));
      // Goes back to LoginActivity; activity.finish() and finish() both target this same activity.
      backButton.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View view) {
            activity.finish();
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivity(intent);
            finish();
         }
      });
      // Opens the agreement page in WebViewActivity at the configured base URL plus
      // "userProtocol_ft.html", with a localized title.
      findViewById(ResourceUtil.getId(activity, "tv_regist_agreement"))
            .setOnClickListener(new View.OnClickListener() {
               @Override public void onClick(View v) {
                  Intent intent =
                        new Intent(RegisterActivity.this, WebViewActivity.class);
                  intent.putExtra("url",
                        SDKGamesManager.getInstance().getPropertiesBean().getUrl() + "userProtocol_ft.html");//用户协议
                  intent.putExtra("title", getResources().getString(
                        ResourceUtil.getStringId(RegisterActivity.this, "ui_regist_agreement")));
                  startActivity(intent);
               }
            });
   }

   /**
    * 显示提示框
    */
   public void showProgressDialog() {
      // Created once and reused on later shows; setCancelable(false) stops the default back-key
      // cancel.
      if (progressDialog == null) {
         progressDialog = CustomProgressDialog.createDialog(RegisterActivity.this);
         progressDialog.setCancelable(false);
      }
      // The key listener lets the back key still close the dialog; the request goes on, and the
      // handler's later dismiss finds it not showing and does nothing. Returning false leaves the
      // key event to default handling.
      progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

         /**
          * 提示框按返回按钮时产生的效果
          */
         @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
               dialog.dismiss();
            }
            return false;
         }
      });
      // The isShowing check stops a second tap from calling show again on a visible dialog.
      if (!progressDialog.isShowing()) {
         progressDialog.show();
      }
   }

   /**
    * 取消提示框
    */
   public void dismissProgressDialog() {
      // The null check covers a result that arrives before any dialog was created.
      if (progressDialog != null && progressDialog.isShowing()) {
         progressDialog.dismiss();
      }
   }
}
