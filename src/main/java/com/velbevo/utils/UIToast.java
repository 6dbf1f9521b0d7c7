/*
 * Shows short or long toasts with BaseApplication's context, so callers need no activity; the int
 * overload takes a string resource id.
 */
package com.velbevo.utils;

import android.widget.Toast;

import com.velbevo.bases.BaseApplication;

/**
 * 使用应用上下文显示提示
 */
public class UIToast {

	public static void showToastshort(String msg) {
		Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToastshort(int resId) {
		Toast.makeText(BaseApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToastlong(String msg) {
		Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_LONG).show();
	}
}
