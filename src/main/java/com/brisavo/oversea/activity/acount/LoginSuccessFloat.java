/*
 * Shows a banner window with the current user's name that slides down from the top center of the
 * screen, holds, then slides back up and becomes invisible. The constructor inflates the view and
 * adds it to the WindowManager while invisible. It also builds a Handler where each message is one
 * animation tick. show() resets the position and counters, fills in the user name, makes the view
 * visible and starts a runnable that sends a tick every stepSize ms. The runnable keeps going
 * until the tick handler sets the view invisible.
 */
package com.brisavo.oversea.activity.acount;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brisavo.oversea.bean.UserInfoBean;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.string.ResourceUtil;

/**
 * 登录"xxx已登录"的浮窗
 * 
 */
public class LoginSuccessFloat {

	// 平移总时长
	private int slideRange = 300;
	// 平移基本单位
	private int stepSize = 10;
	// 浮窗停留时间
	private int holdDuration = 800;
	// 平移时间的累加值
	private int elapsed = 0;
	// 浮窗隐藏标志
	private boolean hiding = false;
	// 浮窗布局参数
	private WindowManager.LayoutParams layoutParams;
	// 所在的activity
	private Activity activity;
	// 窗口管理者
	private WindowManager windowManager;
	// 浮窗视图
	private View floatView;
	// 平移步长
	private int slideStep;
	// 文本框 xxx
	private TextView nameText;
	// 屏幕高度
	private static int screenHeight;
	// 驱动浮窗动画的handler
	Handler handler;

	/**
	 * 初始化自身
	 * 
	 * @param activity
	 *            准备视图的activity
	 */
	public LoginSuccessFloat(final Activity activity) {
		// 初始化activity
		this.activity = activity;
		// 窗口管理者
		windowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		// The field is static, so every new instance overwrites the height that later instances
		// read in setupView.
		screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
		// Must run before addView, because setupView creates both floatView and layoutParams.
		setupView();
		// 添加到窗口中
		windowManager.addView(floatView, layoutParams);
		// A Handler built without a Looper binds to the constructing thread's Looper, so the
		// constructor must run on a thread that has one; ticks then update the window on that
		// thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 隐藏时刻
				if (hiding) {
					// 累减间断时间
					elapsed -= stepSize;
					// 时间是否超过平移时间
					if (elapsed <= slideRange) {
						// 小于0表示已经平移完成
						if (elapsed < 0) {
							// 设置为不可见
							floatView.setVisibility(View.INVISIBLE);
						} else {
							// 还在平移时间范围内
							layoutParams.y = layoutParams.y - slideStep
									* stepSize / slideRange;
							// 更新视图
							windowManager.updateViewLayout(floatView,
									layoutParams);
						}
					}
				} else {
					// 累加间断时间
					elapsed += stepSize;
					// 展示时间已到,开始隐藏
					if (elapsed >= slideRange + holdDuration) {
						// 设置为隐藏
						hiding = true;
						// 平移时间,slideRange为基数

					} else if (elapsed <= slideRange) {
						// 平移一个单位
						layoutParams.y = layoutParams.y + slideStep * stepSize
								/ slideRange;
						// The slide-down phase covers ticks with elapsed 10 to 300, which is 30
						// moves. Between 300 and 1100 the handler only counts. The hiding branch
						// then counts back from 1100, and from 300 down to 0 it makes 31 upward
						// moves before going invisible at -10.
						windowManager.updateViewLayout(floatView, layoutParams);
					}
				}
			}
		};
	}

	/**
	 * 显示浮窗
	 */
	public void show() {
		// 初始化位置
		layoutParams.x = 0;
		// Resetting y and the counters lets a later show() replay the full animation from the top.
		layoutParams.y = 0;
		elapsed = 0;
		hiding = false;
		// 获得当前用户信息
		UserInfoBean user = SDKGamesManager.getInstance().getUserManager()
				.getUserBean();
		// With no current user, the text from the last show() or the layout default stays.
		if (user != null) {
			nameText.setText(user.getUserName());
		}
		// 设置为可见
		floatView.setVisibility(View.VISIBLE);
		// 每隔stepSize毫秒推进一次动画,浮窗不可见时停止
		Runnable hideRunnable = new Runnable() {
			public void run() {
				// Visibility is the only stop signal: the tick handler sets INVISIBLE once elapsed
				// drops below 0.
				if (floatView.getVisibility() == View.VISIBLE) {
					handler.sendEmptyMessage(0);
					handler.postDelayed(this, stepSize);
				} else {
					handler.removeCallbacks(this);
				}
			}
		};
		// 展示之后自动隐藏
		handler.postDelayed(hideRunnable, stepSize);
	}

	/**
	 * 绑定视图的方法,代码画控件
	 */
	private void setupView() {

		// The view and the TextView are inflated only once, on the first call.
		if (floatView == null) {
			// 得到浮窗布局文件
			floatView = LayoutInflater.from(activity).inflate(
					ResourceUtil.getLayoutId(activity, "bf_login_success"),
					null);
			// 文本
			nameText = (TextView) floatView.findViewById(ResourceUtil.getId(
					activity, "text_name"));
		}
		// 浮窗的布局参数
		if (layoutParams == null) {
			// 创建自己的参数
			layoutParams = new WindowManager.LayoutParams();
			// 支持透明的像素格式
			layoutParams.format = PixelFormat.RGBA_8888;
			// 不可聚焦,不拦截窗口外的触摸
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			// With TOP gravity, y is the offset down from the top edge, so adding slideStep moves
			// the banner downward.
			layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			// 设置悬浮框真是的宽高
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.x = 0;
			layoutParams.y = 0;
			// 根据安卓版本切换窗口参数
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N_MR1) {
				// Above API 25 (Android 8.0+), only TYPE_APPLICATION_OVERLAY is accepted for this
				// kind of overlay window.
				layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;// 8.0及以上
			} else if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
				layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;// 7.x
			} else {
				layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;// 6.0及以下
			}
		}
		// A move of slideStep * stepSize / slideRange is evaluated left to right with integer
		// division. For example, screenHeight 1920 gives slideStep 96 and (96 * 10) / 300 = 3 px
		// per tick.
		slideStep = screenHeight / 20;
		// Starting invisible means addView in the constructor puts the window in place without
		// showing it until show().
		floatView.setVisibility(View.INVISIBLE);
	}

}
