/*
 * Singleton front for the activity stack kept in BaseApplication: every method forwards there, and
 * finishActivity drops the screen from the stack before finishing it.
 */
package com.velbevo.utils;

import android.app.Activity;
import android.content.Context;

import com.velbevo.bases.BaseApplication;

/**
 * 界面栈管理：栈由 BaseApplication 保存，这里只转交
 */
public class AppManager {
	/**
	 * Created when the class loads, so getAppManager never returns null.
	 */
	private static AppManager instance = new AppManager();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		BaseApplication.getInstance().addActivity(activity);
	}

	// 移出栈并结束该界面
	public void finishActivity(Activity activity) {
		BaseApplication.getInstance().removeActivity(activity);
		activity.finish();
	}

	// 结束所有界面，退出应用
	public void AppExit(Context context) {
		BaseApplication.getInstance().finishAllActivities();
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
