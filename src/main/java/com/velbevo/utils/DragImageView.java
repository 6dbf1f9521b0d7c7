/*
 * Moves the view by one-finger drags and scales it between 1x and 4x by two-finger pinches, using
 * view translation and scale rather than the image matrix. Each move clamps the translation to the
 * screen size given through the setters. A gesture that neither moved past the touch slop nor
 * pinched counts as a tap on ACTION_UP.
 */
package com.velbevo.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放的图片；轻点一下时通知 myItemClickListener
 */
public class DragImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private Activity mActivity;
	private int screen_W, screen_H;
	private myItemClickListener listener;
	private float lastX, lastY, downX, downY;
	private float startDistance, startScale;
	private boolean zooming, moved;
	/**
	 * Distance in pixels a finger may travel from its down point before the gesture stops counting
	 * as a tap.
	 */
	private int touchSlop;

	public DragImageView(Context context) {
		this(context, null);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	public void onClick(myItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used because translating the view would shift its own
			// local coordinates under the finger.
			downX = lastX = event.getRawX();
			downY = lastY = event.getRawY();
			moved = false;
			zooming = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				zooming = true;
				// A pinch marks the gesture as moved, so lifting the fingers never fires the tap
				// listener.
				moved = true;
				startDistance = distance(event);
				startScale = getScaleX();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (zooming && event.getPointerCount() >= 2) {
				// Scale follows the finger spread since the pinch began, clamped to 1-4: from 1x,
				// a spread going from 100 to 250 px gives 2.5, and one going from 100 to 50 px
				// gives 0.5, raised to 1.
				float scale = Math.max(1f, Math.min(MAX_SCALE, startScale * distance(event) / startDistance));
				setScaleX(scale);
				setScaleY(scale);
			} else if (!zooming) {
				if (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop) {
					moved = true;
				}
				setTranslationX(getTranslationX() + event.getRawX() - lastX);
				setTranslationY(getTranslationY() + event.getRawY() - lastY);
			}
			lastX = event.getRawX();
			lastY = event.getRawY();
			keepInScreen();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			zooming = false;
			// Resetting here stops the next move from jumping, since the raw position read is that
			// of pointer index 0, which may now be another finger.
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			if (!moved && listener != null) {
				listener.onItemClick();
			}
			break;
		}
		// 放大后拖动图片时不让外层（如 ViewPager）抢走触摸
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(getScaleX() > 1f);
		}
		return true;
	}

	// 图片只能在超出屏幕的范围内移动，未放大超出时居中
	private void keepInScreen() {
		// Example: width 1080 at scale 2 on a 1080 screen gives (2160 - 1080) / 2 = 540, so
		// translation stays within ±540; until the setters are called, screen_W and screen_H are
		// 0.
		float maxX = Math.max(0, (getWidth() * getScaleX() - screen_W) / 2);
		float maxY = Math.max(0, (getHeight() * getScaleY() - screen_H) / 2);
		setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX())));
		setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY())));
	}

	private float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	public interface myItemClickListener {
		void onItemClick();
	}
}
