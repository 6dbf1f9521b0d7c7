/*
 * Device helpers that read from BaseApplication's context and resources, so they need no context
 * argument.
 */
package com.velbevo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velbevo.bases.BaseApplication;

/**
 * 设备相关工具
 */
public class TDevice {

	// 是否有可用网络
	public static boolean hasInternet() {
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	// dp 转 px
	public static int dip2px(float dp) {
		float density = BaseApplication.getResource().getDisplayMetrics().density;
		// Adding 0.5 rounds instead of cutting: 10 dp at density 2.75 is 27.5, giving 28.
		return (int) (dp * density + 0.5f);
	}
}
