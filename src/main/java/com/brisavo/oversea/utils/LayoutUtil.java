/*
 * Helpers that configure SDK activities: full-screen window flags, content layout chosen by name,
 * the title text, hiding the back header, and click handlers for the close and back views. Views
 * are looked up through ResourceUtil ids by resource name. Every finder-based method must
 * therefore run after the content view is set, because findViewById only searches the activity's
 * current content.
 */
package com.brisavo.oversea.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.string.ResourceUtil;

public class LayoutUtil {

	/**
	 * requestWindowFeature must be called before any content is added. Call this method before
	 * setConcentView.
	 */
	public static void setFullScreen(Activity instanceActivity) {
		instanceActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		instanceActivity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		instanceActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	// 设置页面（名称）
	public static void setConcentView(Activity instanceActivity,
			String activiName, String layoutName) {
		instanceActivity.setContentView(ResourceUtil.getLayoutId(
				instanceActivity, activiName));

	}

	// 标题设置
	public static void setTitle(Activity instanceActivity, String title) {
		// If the layout has no bf_tv_title view, findViewById returns null and the setText call
		// below fails.
		TextView titleView = (TextView) instanceActivity
				.findViewById(ResourceUtil.getId(instanceActivity,
						"bf_tv_title"));
		titleView.setText(title);

	}

	// 返回按钮隐藏
	public static void hideBackButtn(Activity instanceActivity) {
		FrameLayout back_acc_layout = (FrameLayout) instanceActivity
				.findViewById(ResourceUtil.getId(instanceActivity,
						"bf_back_acc_head"));
		back_acc_layout.setVisibility(View.GONE);
	}

	/**
	 * 关闭当前Activity
	 * @param instanceActivity
	 */
	public static void closeActivity(final Activity instanceActivity) {
		instanceActivity
				.findViewById(
						ResourceUtil.getId(instanceActivity,
								"bf_login_back"))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Closing this way first reports a login failure to the game's login
						// callback, then finishes the activity. The floating toolbar is restored
						// only if the toolbar manager reports it as shown.
						SDKGamesManager.getInstance().getSdkManager().getLoginCallBack().loginFail();
						instanceActivity.finish();
						if (SDKGamesManager.getInstance().getGameBarManager()
								.isToolbarShown()) {
							SDKGamesManager.getInstance().showFloat();
						}

					}
				});
	}

	public static void backLastActivty(final Activity instanceActivity,
			final Class<?> lastActivity) {

		instanceActivity
				.findViewById(
						ResourceUtil.getId(instanceActivity,
								"bf_back_acount_head"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With a null target the click does nothing and the current activity stays
						// open. Otherwise the method starts the target activity and finishes this
						// one, so the back stack does not keep both.
						if (lastActivity != null) {
							instanceActivity.startActivity(new Intent(
									instanceActivity, lastActivity));
							instanceActivity.finish();
						}
					}
				});
	}

}
