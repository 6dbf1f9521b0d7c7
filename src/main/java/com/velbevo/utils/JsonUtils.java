/*
 * Reads single values or typed lists from JSON text, giving "", false, 0 or null when parsing
 * fails.
 */
package com.velbevo.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 从 JSON 文本中取值
 */
public class JsonUtils {

	// 取字符串值，没有该键时返回 ""，布尔值 true 返回 "true"
	public static String getStringFromJson(String json, String key) {
		try {
			return new JSONObject(json).optString(key);
		} catch (JSONException e) {
			return "";
		}
	}

	public static boolean getBooleanFromJson(String json, String key) {
		try {
			return new JSONObject(json).optBoolean(key);
		} catch (JSONException e) {
			return false;
		}
	}

	public static int getIntFromJson(String json, String key) {
		try {
			// optInt converts numbers and numeric strings, cutting fractions, so 3.9 gives 3;
			// missing or other values give 0.
			return new JSONObject(json).optInt(key);
		} catch (JSONException e) {
			return 0;
		}
	}

	// JSON 数组转为列表，不是数组时返回 null
	public static <T> List<T> toListBean(String json, Class<T> cls) {
		try {
			// The element type is lost to erasure, so TypeToken builds List<cls> at runtime for
			// Gson.
			return new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
		} catch (RuntimeException e) {
			return null;
		}
	}
}
