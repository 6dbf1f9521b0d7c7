/*
 * Stores strings in one private preferences file. put and get take Object but cast to String, so
 * any other type throws ClassCastException, while null passes.
 */
package com.velbevo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在一个 SharedPreferences 文件中的文本值（调用方只存取字符串）
 */
public class SPUtils {
	private static final String FILE_NAME = "share_data";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, Object object) {
		// apply writes in the background and returns at once.
		sp(context).edit().putString(key, (String) object).apply();
	}

	public static Object get(Context context, String key, Object defaultObject) {
		return sp(context).getString(key, (String) defaultObject);
	}

	public static void remove(Context context, String key) {
		sp(context).edit().remove(key).apply();
	}
}
