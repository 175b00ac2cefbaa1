/*
 * Implements the draggable floating button. ACTION_DOWN cancels the pending hide and sets the
 * icon. ACTION_MOVE drags the window through the manager and shows the delete zone, darkening its
 * text while the finger is over it. ACTION_UP either treats the gesture as a tap and opens the
 * menu for the nearer side, hides the button until a shake when it is dropped on the delete zone,
 * or snaps it to the nearer edge and schedules hideRunnable. Touches are ignored until
 * setTouchEnable(true).
 */
package com.brisavo.oversea.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brisavo.oversea.utils.string.ResourceUtil;

public class FloatView extends LinearLayout {
	private FloatWindowManager gameBarManager;
	private ImageView icon;
	private float lastX, lastY;
	private boolean moved;
	/**
	 * This class never assigns it; it is only posted and cancelled on the manager's handler.
	 */
	protected Runnable hideRunnable;
	private float screenWidth;
	private float touchDownX, touchDownY;

	private boolean touchEnabled;

	protected FloatView(Context context, FloatWindowManager gameBarManager) {
		super(context);
		this.gameBarManager = gameBarManager;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		icon = new ImageView(context);
		addView(icon);
	}

	private void cancelHideTimer() {
		gameBarManager.handler.removeCallbacks(this.hideRunnable);
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public void scheduleHide() {
		// Cancelling before posting keeps at most one hide pending.
		cancelHideTimer();
		
		if(gameBarManager.hasHint()){
			icon.setImageResource(ResourceUtil.getDrawableId(getContext(),"toolbar_window_normal_hint"));
		}else{
			icon.setImageResource(ResourceUtil.getDrawableId(getContext(),"toolbar_window_normal"));
		}
		gameBarManager.handler.postDelayed(hideRunnable, 1000L);
	}
	

	public boolean onTouchEvent(MotionEvent motionevent) {
		if(!isTouchEnabled()){
			return false;
		}
		
		int action = motionevent.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			cancelHideTimer();
			// Raw coordinates are relative to the screen, so they stay valid while the view itself
			// moves; the int cast drops the fraction.
			touchDownX = (int) motionevent.getRawX();
			touchDownY = (int) motionevent.getRawY();
			lastX = touchDownX;
			lastY = touchDownY;
			moved = false;

			if(gameBarManager.needsAccountBinding()){
				icon.setImageResource(ResourceUtil.getDrawableId(getContext(),"toolbar_window_normal_hint"));
			}else if(gameBarManager.hasHint()){
				icon.setImageResource(ResourceUtil.getDrawableId(getContext(),"toolbar_window_normal_hint"));
			}else{
				icon.setImageResource(ResourceUtil.getDrawableId(getContext(),"toolbar_window_normal"));
			}
			
		} else if (action == MotionEvent.ACTION_MOVE) {
			// Deltas are taken from the previous event rather than from the down point, so each
			// move shifts the window by its own increment.
			float deltaX = motionevent.getRawX() - lastX;
			float deltaY = motionevent.getRawY() - lastY;
			gameBarManager.moveFloatView(this, deltaX, deltaY);

			lastX = motionevent.getRawX();
			lastY = motionevent.getRawY();

			// The delete zone is added on the first move of a drag and reused after that.
			if (!gameBarManager.hasDeleteView()) {
				gameBarManager.addDeleteView(getContext());
			}

			if (gameBarManager.isInDeleteArea(lastX, lastY))
				gameBarManager.setDeleteTextColor(Color.BLACK);
			else
				gameBarManager.setDeleteTextColor(Color.GRAY);
		} else if (action == MotionEvent.ACTION_UP) {
			lastX = motionevent.getRawX();
			lastY = motionevent.getRawY();

			// Ten pixels is the tap threshold: a down at (100,200) and an up at (105,208) is a
			// tap, while an up at (115,200) is a drag.
			if ((Math.abs(lastX - touchDownX) > 10f)
					|| (Math.abs(lastY - touchDownY) > 10f)) {
				moved = true;
			}

			gameBarManager.removeDeleteView(getContext());
			
			if (!moved) {
				// The side is chosen by the release point: 1 for the left half of the screen, 2
				// otherwise.
				if (lastX < screenWidth / 2) {
					gameBarManager.showMenuContent(1);
				} else {
					gameBarManager.showMenuContent(2);
				}
			}else {
				if (gameBarManager.isInDeleteArea(lastX, lastY) ) {
					gameBarManager.hideUntilShake(getContext());
					Toast.makeText(getContext(), "悬浮窗已隐藏，摇晃手机可重唤出", Toast.LENGTH_SHORT).show();
				} else {
					scheduleHide();
					// The check is inclusive, so on a 1080-pixel screen a release at x = 540 snaps
					// right.
					if (lastX >= screenWidth / 2) {
						gameBarManager.moveToRight();
					} else {
						gameBarManager.moveToLeft();
					}

				}
			}
		}

		return super.onTouchEvent(motionevent);
	}

	public void setTouchEnable(boolean enabled) {
		touchEnabled = enabled;
	}
}
