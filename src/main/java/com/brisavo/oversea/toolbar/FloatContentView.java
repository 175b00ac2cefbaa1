/*
 * Shows the panel that opens beside the floating button, holding a one-row grid of toolbar cards.
 * inflateSideView picks the left layout for side 1 and the right layout otherwise, uses a hint
 * background when binding is needed or a hint is pending, then has bindGridView fill the grid from
 * getCardData. The first card reflects the account state: bind account, user center with the
 * setting icon when both email and phone are empty, or user center with the person icon. The
 * second card is always customer service. Touches are ignored until setTouchEnable(true).
 */
package com.brisavo.oversea.toolbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.brisavo.oversea.bean.ToolBarBean;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.CommonUtil;
import com.brisavo.oversea.utils.string.ResourceUtil;
import com.brisavo.oversea.widget.CustomerGridView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FloatContentView extends LinearLayout {

	private boolean touchEnabled;
	private float screenWidth;
	private LayoutInflater layoutInflater;
	private View contentView;
	/**
	 * Read from the singleton when the view is constructed, so the manager has to exist before
	 * this view is created.
	 */
	private FloatWindowManager gameBarManager = SDKGamesManager.getInstance().getGameBarManager();

	public FloatContentView(Context context) {
		this(context, null);
	}

	public FloatContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Captured once, in pixels, and used only to size the grid.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;

		layoutInflater = LayoutInflater.from(context);
	}

	private Collection<? extends ToolBarBean> getCardData() {
		List<ToolBarBean> cardList = new ArrayList<ToolBarBean>();

		// The binding check comes first, so a user who needs binding sees the bind card whatever
		// their email or phone.
		if(gameBarManager.needsAccountBinding()){

			cardList.add(new ToolBarBean(CommonUtil.getSDPath() +
					"/bfgames/image/toolbar/setting_0.png",
					getContext().getString(ResourceUtil.getStringId(getContext(), "float_button_bind_account")),0));

		}else if(SDKGamesManager.getInstance().getUserManager().getUserBean().getEmail().equals("") &&
				SDKGamesManager.getInstance().getUserManager().getUserBean().getPhoneNumber().equals("")){

			cardList.add(new ToolBarBean(CommonUtil.getSDPath() +
					"/bfgames/image/toolbar/setting_0.png",
					getContext().getString(ResourceUtil.getStringId(getContext(), "float_button_user_center")),0));

		}else{

			cardList.add(new ToolBarBean(CommonUtil.getSDPath() +
					"/bfgames/image/toolbar/person_0.png",
					getContext().getString(ResourceUtil.getStringId(getContext(), "float_button_user_center")),0));

		}
		
		cardList.add(new ToolBarBean(CommonUtil.getSDPath() +
				"/bfgames/image/toolbar/cus_0.png",
				getContext().getString(ResourceUtil.getStringId(getContext(), "float_button_service")),1));

		return cardList;
	}

	public void inflateSideView(int side) {
		// Clearing first keeps repeated calls, for example on a side change, from stacking two
		// panels.
		removeAllViews();
		if (side == 1) {
			contentView = layoutInflater .inflate(ResourceUtil.getLayoutId(getContext(), "toolbar_window_left_view"), null);
			if(gameBarManager.needsAccountBinding() || gameBarManager.hasHint()){
				contentView .setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "toolbar_window_bg_left_hint"));
			}else{
				contentView .setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "toolbar_window_bg_left"));
			}
		}else {
			contentView = layoutInflater .inflate(ResourceUtil.getLayoutId(getContext(), "toolbar_window_right_view"), null);
			if(gameBarManager.needsAccountBinding() || gameBarManager.hasHint()){
				contentView .setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "toolbar_window_bg_right_hint"));
			}else{
				contentView .setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "toolbar_window_bg_right"));
			}
		}
		// The grid is bound before the view is added, and it needs contentView to be set already.
		bindGridView();
		addView(contentView);
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public boolean onTouchEvent(MotionEvent motionEvent) {
		// Returning false leaves the touch unconsumed, so it passes to views underneath.
		if (!isTouchEnabled())
			return false;
		// Releasing a touch on the panel closes it.
		if (motionEvent.getAction() == MotionEvent.ACTION_UP)
			gameBarManager.hideContentView();
		return super.onTouchEvent(motionEvent);
	}

	public void setTouchEnable(boolean enabled) {
		touchEnabled = enabled;
	}

	private void bindGridView() {
		List<ToolBarBean> items = new ArrayList<ToolBarBean>();
		items.addAll(getCardData());
		
		CustomerGridView gridView = (CustomerGridView) this.contentView.findViewById(ResourceUtil.getId(getContext(), "pubgame_widget_gridview"));
		// One column per card keeps all cards in one row; with the width rule below, a 1080-pixel
		// screen and two cards give 1080 × 0.09 × 2 = 194.4, truncated to 194 pixels.
		gridView.setNumColumns(items.size());
		// each column takes 9% of the screen width
		gridView.setLayoutParams(new LayoutParams((int) (screenWidth * 0.09 * items.size()), LayoutParams.MATCH_PARENT ));
		gridView.setPadding(0, 0, 0, 0);
		// The cast requires this view's context to be an Activity.
		gridView.setAdapter(new ToolBarAdapter((Activity) getContext(), items, getContext()));
	}
}
