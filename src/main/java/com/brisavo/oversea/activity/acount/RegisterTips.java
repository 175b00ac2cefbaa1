/*
 * Screen offering a choice between normal registration, phone registration (only when
 * LoginActivity.hasLoggedIn is set), guest play and going back to login. The guest button either
 * logs in with the first stored guest account or registers a new guest with a random password, and
 * then waits. The request's outcome arrives through the IDispatcherCallback methods, which are
 * registered with SDKGamesManager in onCreate. onFinished stores the user, sets the game bar flags
 * and posts a message to messageHandler. The handler finishes the activity and reports success or
 * failure to the SDK login callback. guestPassword is shared state: the click handler sets it
 * before the request, and onFinished reads it to store the password.
 */
package com.brisavo.oversea.activity.acount;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.brisavo.oversea.bean.UserInfoBean;
import com.brisavo.oversea.callbacK.IDispatcherCallback;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.ConstantUtil;
import com.brisavo.oversea.utils.LayoutUtil;
import com.brisavo.oversea.utils.RandomUtil;
import com.brisavo.oversea.utils.db.DBHelper;
import com.brisavo.oversea.utils.encrypt.CryptogramUtil;
import com.brisavo.oversea.utils.encrypt.RSAUtils;
import com.brisavo.oversea.utils.string.LogUtil;
import com.brisavo.oversea.utils.string.ResourceUtil;
import com.brisavo.oversea.utils.string.StringUtil;
import com.brisavo.oversea.utils.userinfo.UserUtil;
import com.brisavo.oversea.widget.CustomProgressDialog;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游客注册的类
 * 
 */
public class RegisterTips extends Activity implements IDispatcherCallback {

	public static final String logTag = RegisterTips.class.getName();
	// 各种按钮和控件
	private Button registerButton;
	private Button phoneRegisterButton;
	private Button guestButton;
	private FrameLayout backLoginLayout;// 返回
	private View backButton;
	// 本类的上下文
	private RegisterTips context;
	// 自定义的progressDialog
	private CustomProgressDialog progressDialog;
	// 游客的密码
	private String guestPassword;

	// ///////////////////////////////////////////////初始化///////////////////////////////////////////////////

	/**
	 * 绑定各种布局和控件
	 */
	protected void bindViews() {

		// ResourceUtil lookups use context, so bindViews must run after onCreate has assigned it.
		registerButton = (Button) findViewById(ResourceUtil.getId(context, "btn_common_register"));
		
		//判断是否有手机注册功能
		if(LoginActivity.hasLoggedIn)
		{
			// phoneRegisterButton stays null unless the flag is set; setListeners checks the same
			// flag before touching it.
			phoneRegisterButton = (Button) findViewById(ResourceUtil.getId(context, "btn_phoneNumber_register"));
			phoneRegisterButton.setVisibility(View.VISIBLE);
		}
		
		guestButton = (Button) findViewById(ResourceUtil.getId(context,"btn_visitor_model"));
		backLoginLayout = (FrameLayout) findViewById(ResourceUtil.getId(
				context, "back_login"));
		backLoginLayout.setVisibility(View.VISIBLE);
		backButton = backLoginLayout.findViewById(ResourceUtil.getId(context,"bf_login_back_btn"));
	}

	/**
	 * 显示加载对话框
	 */
	public void showProgressDialog() {

		// The dialog is created once and reused for later clicks.
		if (progressDialog == null) {
			// 自定义的progressDialog
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setCancelable(false);
		}
		// The dialog is not cancelable, so this listener is what lets the back key dismiss it.
		// Returning false lets the key event continue to other handlers.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (KeyEvent.KEYCODE_BACK == keyCode)
					dialog.dismiss();
				return false;
			}
		});
		// Avoids calling show() on a dialog that is already showing after repeated clicks.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化本类上下文
		context = RegisterTips.this;
		// 显示界面
		LayoutUtil.setConcentView(RegisterTips.this, "bf_register_tips",
				"bf_register_tips");
		// 绑定各种布局和控件
		bindViews();
		// 设置监听器
		setListeners();
		// Without this registration, onFinished and onFault would never be called for this
		// screen's requests.
		SDKGamesManager.addSDKListener(this);
	}

	// ///////////////////////////////////////////////创号请求的回调///////////////////////////////////////////////////

	/**
	 * 创号请求和登录请求服务器失败会执行此方法
	 * 
	 * @param requestCode
	 *            Rquestcode标记请求
	 * @param responseCode
	 *            status响应状态码,请求失败的时候可知道原因
	 */
	@Override
	public void onFault(int requestCode, int responseCode) {

		// what = 2 matches no case, so it reaches the default branch, which passes arg1 to
		// Toast.makeText as a string resource id.
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = responseCode;
		messageHandler.sendMessage(msg);
	}

	/**
	 * 请求服务器成功后会执行此方法
	 * 
	 * @param requestCode
	 *            Rquestcode标记请求
	 * @param data
	 *            data返回的数据
	 */
	@Override
	public void onFinished(int requestCode, String data) {

		// Dismissed before parsing, so the dialog closes whichever branch follows, including the
		// JSON error path.
		dismissProgressDialog();
		Message msg = new Message();
		try {
			JSONObject jsonObject = new JSONObject(data);
			LogUtil.d(logTag, jsonObject.toString());
			// getInt throws JSONException when "code" is missing or not numeric. The catch then
			// sends what = 1 with arg1 left at 0.
			int responseCode = jsonObject.getInt("code");   // 标记服务器返回的状态码
			if (responseCode == 200) {
				// 设置用户登录日期
				SharedPreferences sp = getSharedPreferences(ConstantUtil.ACCOUNT_PREFERENCES, MODE_PRIVATE);
				
				SharedPreferences.Editor editor = sp.edit();
				
				// Stored as epoch milliseconds under the "loginDate" key.
				editor.putLong("loginDate", new Date().getTime());
				
				editor.commit();
				// 获得用户信息
				UserInfoBean userBean = UserUtil.setUserInfo(context,jsonObject, RSAUtils.rsaEncode(guestPassword));
				SDKGamesManager.getInstance().getGameBarManager()
						.setToolbarShown(true);
				// 标记是否为游客
				if (userBean.getUserType() == ConstantUtil.USER_TYPE_GUEST) {
					SDKGamesManager.getInstance().getGameBarManager()
							.setGuest(true);
				} else {
					SDKGamesManager.getInstance().getGameBarManager()
							.setGuest(false);
				}
				// 标记是否未绑定邮箱和手机
				if (userBean.getEmail().equals("") && userBean.getPhoneNumber().equals("")) {
					SDKGamesManager.getInstance().getGameBarManager()
							.setAccountUnbound(true);
				} else {
					SDKGamesManager.getInstance().getGameBarManager()
							.setAccountUnbound(false);
				}
				SDKGamesManager.getInstance().getUserManager().setUserBean(userBean);
				// 插入数据库
				DBHelper dbHelper = SDKGamesManager.getInstance().getDbHelper();
				// Passes the result of looking up the existing row by user id together with the
				// bean.
				dbHelper.insertOrUpdate(userBean, dbHelper.queryExistUserByAppId(userBean.getUserId()));
				// 创建发送给主线程的消息
				msg.what = 0;
				// arg1 selects which toast case 0 shows: 0 for the guest hint, 1 for the normal
				// hint.
				if (userBean.getUserType() == ConstantUtil.USER_TYPE_GUEST) {
					// 登录类型为游客
					msg.arg1 = 0;
				} else {
					// 登录类型为常规
					msg.arg1 = 1;
				}
				// 向主线程发送消息,1.5秒的延迟
				messageHandler.sendMessageDelayed(msg, 1500);
				// 统计登录成功
				SDKGamesManager.getInstance().getDataAnalysis()
						.onLoginSuccess(context);
			} else {
				// arg1 carries the server code so StringUtil.ToastHint can choose the failure
				// message.
				msg.what = 1;
				msg.arg1 = responseCode;
				messageHandler.sendMessage(msg);
				// 统计登录失败
				SDKGamesManager.getInstance().getDataAnalysis()
						.onLoginFail(context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			messageHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * 消除加载对话框
	 */
	public void dismissProgressDialog() {
		// 判断progressDialog是否为空并可见
		if (progressDialog != null && progressDialog.isShowing())
			// 消除progressDialog
			progressDialog.dismiss();
	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {

		// 注册按钮监听器
		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到注册页面
				Intent intent = new Intent(context, RegisterActivity.class);
				startActivity(intent);
				context.finish();
			}
		});
		// Must match the condition in bindViews; otherwise phoneRegisterButton would be null here.
		if(LoginActivity.hasLoggedIn)
		{
			// 手机快速注册监听器
			phoneRegisterButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转到手机注册页面
					Intent intent = new Intent(context, RegisterByPhone.class);
					startActivity(intent);
					context.finish();
				}
			});
		}
		// 游客按钮监听器
		guestButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//显示加载框
				showProgressDialog();
				// 从数据库中查询是否有游客信息
				List<UserInfoBean> userList = SDKGamesManager.getInstance()
						.getDbHelper().queryGuest();
				// 查询到
				if (userList.size() != 0) {
					// 将密码解码
					guestPassword = RSAUtils.rsaDecode(userList.get(0)
							.getUserPassword());
					// 登录
					SDKGamesManager.getInstance().getUserManager()
							.login(userList.get(0).getUserName(),
									CryptogramUtil.encryptMD5(guestPassword),
									0);
					SDKGamesManager.getInstance().getDataAnalysis()
							.onClickLogin(context);
				}
				// 查询不到
				else {
					// A new 8-length random value becomes the guest password; it is sent as MD5
					// and kept for onFinished.
					guestPassword = RandomUtil.genRandomNum(8);
					// 注册
					SDKGamesManager.getInstance().getUserManager()
							.register(2, "",CryptogramUtil.encryptMD5(guestPassword), 0, "", "", null);
					SDKGamesManager.getInstance().getDataAnalysis()
							.onFastRegister(context);
				}
			}
		});
		// 返回按钮监听器
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
				context.finish();
			}
		});

	}

	/**
	 * Created during field initialization, so it is bound to the Looper of the thread that
	 * constructs the activity. All UI work from the callbacks goes through it.
	 */
	Handler messageHandler = new Handler() {

		/**
		 * 响应handler方法,对消息进行处理
		 */
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			// 登录成功
			case 0:
				// 消除当前页面
				finish();
				// 显示登录成功浮窗
				SDKGamesManager.getInstance().getLoginSuccessView().show();
				// Reads the bean that onFinished stored through setUserBean before posting this
				// message.
				UserInfoBean user = SDKGamesManager.getInstance()
						.getUserManager().getUserBean();
				SDKGamesManager.getInstance().getSdkManager()
						.getLoginCallBack().loginSuccess(user.getToken());
				SDKGamesManager.getInstance().showFloat();
				// 游客登录的提示
				if (msg.arg1 == 0) {
					Toast.makeText(context,
							ResourceUtil.getStringId(context, "hint_guest_login"),
							Toast.LENGTH_SHORT).show();
				}
				// 登录成功的提示
				else {
					Toast.makeText(context,
							ResourceUtil.getStringId(context, "hint_login_normal"), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// 登录失败
			case 1:
				// Reopens the login UI with the same callback, reports the failure, closes this
				// screen and shows a hint chosen from arg1 (0 after a JSON error).
				SDKGamesManager.getInstance().showLogin(SDKGamesManager.getInstance().getSdkManager().getLoginCallBack());
				SDKGamesManager.getInstance().getSdkManager().getLoginCallBack().loginFail();
				finish();
				StringUtil.ToastHint(msg.arg1, context);
				break;
			// 请求失败
			default:
				Toast.makeText(context, msg.arg1, Toast.LENGTH_SHORT).show();
			}

		}
	};

}
