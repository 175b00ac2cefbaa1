/*
 * Provides the drop zone shown at the bottom while the floating button is dragged. The constructor
 * inflates its layout and finds its views by resource name, and the getters expose the background,
 * root and text views. The root layout's declared size is copied into static fields, so other code
 * can read the zone size without holding an instance.
 */
package com.brisavo.oversea.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FloatWindowDeleteView extends LinearLayout {
	
	//半透明按钮
	private LinearLayout deleteBgLayout;
	//要删除的按钮控件
	private RelativeLayout deleteRootLayout;
	//删除按钮
	private TextView deleteTextView;

	/**
	 * These are static, so each new instance overwrites them. They hold layout-param values, which
	 * may be the negative MATCH_PARENT or WRAP_CONTENT constants rather than pixels.
	 */
	public static int deleteViewWidth, deleteViewHeight;

	public FloatWindowDeleteView(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Names are resolved with getIdentifier against the app's package, which returns 0 when a
		// name is absent.
		inflater.inflate(context
				.getResources()
				.getIdentifier("hide_toolbar_window_bottom_view", "layout",
						context.getPackageName()), this);

		deleteRootLayout = (RelativeLayout) findViewById(context
				.getResources()
				.getIdentifier("rl_hide_float_view", "id",
						context.getPackageName()));
		deleteBgLayout = (LinearLayout) findViewById(context
				.getResources()
				.getIdentifier("ll_hide_float_view", "id",
						context.getPackageName()));
		deleteTextView = (TextView) findViewById(context.getResources()
				.getIdentifier("tv_hide_float_view", "id",
						context.getPackageName()));

		deleteViewWidth = deleteRootLayout.getLayoutParams().width;
		deleteViewHeight = deleteRootLayout.getLayoutParams().height;

	}

	public TextView getTextView() {
		return deleteTextView;

	}

	public LinearLayout getdeleteBgFloatWindow() {
		return deleteBgLayout;
	}

	public RelativeLayout getdeleteFloatWindow() {
		return deleteRootLayout;
	}

}
