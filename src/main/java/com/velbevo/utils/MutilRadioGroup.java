/*
 * Keeps one checked RadioButton across nested row layouts by hooking every button found under each
 * child added to the group, and tracks the checked id in mCheckedId. A user check goes through
 * mChildListener and a code check through check(). Both uncheck the previous button by id, then
 * record and report the new one. mProtectFromCheckedChange makes the callbacks triggered by their
 * own setChecked calls return early.
 */
package com.velbevo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可多行排列的单选组：RadioButton 可以放在嵌套的行布局里，组内仍只有一个被选中
 */
public class MutilRadioGroup extends LinearLayout {
	/**
	 * -1 means none is checked; it equals View.NO_ID, so a checked button without an id reads as
	 * no selection.
	 */
	private int mCheckedId = -1;
	private boolean mProtectFromCheckedChange = false;
	private OnCheckedChangeListener mOnCheckedChangeListener;

	private CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (mProtectFromCheckedChange || !isChecked) {
				return;
			}
			mProtectFromCheckedChange = true;
			if (mCheckedId != -1) {
				setCheckedStateForView(mCheckedId, false);
			}
			mProtectFromCheckedChange = false;
			setCheckedId(buttonView.getId());
		}
	};

	public MutilRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 布局加载时行布局连同其中的按钮一起加入，这里给其中所有 RadioButton 挂上监听
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		hookButtons(child);
	}

	private void hookButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			if (button.isChecked()) {
				mProtectFromCheckedChange = true;
				// When several buttons are checked in the layout, each later one unchecks the
				// earlier, so the last one added wins; no listener call is made here.
				if (mCheckedId != -1) {
					setCheckedStateForView(mCheckedId, false);
				}
				mProtectFromCheckedChange = false;
				mCheckedId = button.getId();
			}
			button.setOnCheckedChangeListener(mChildListener);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				hookButtons(group.getChildAt(i));
			}
		}
	}

	public void check(int id) {
		// Checking the already-checked id does nothing and reports nothing; check(-1) clears the
		// selection and reports -1.
		if (id != -1 && id == mCheckedId) {
			return;
		}
		mProtectFromCheckedChange = true;
		if (mCheckedId != -1) {
			setCheckedStateForView(mCheckedId, false);
		}
		if (id != -1) {
			setCheckedStateForView(id, true);
		}
		mProtectFromCheckedChange = false;
		setCheckedId(id);
	}

	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	private void setCheckedId(int id) {
		mCheckedId = id;
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, id);
		}
	}

	private void setCheckedStateForView(int viewId, boolean checked) {
		// findViewById searches nested rows too; with a duplicate id only the first match changes.
		View checkedView = findViewById(viewId);
		if (checkedView instanceof RadioButton) {
			((RadioButton) checkedView).setChecked(checked);
		}
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MutilRadioGroup group, int checkedId);
	}
}
