/*
 * Converts between JSON and objects through one shared Gson, created once when the class loads.
 */
package com.velbevo.utils;

import com.google.gson.Gson;

/**
 * Gson 转换
 */
public class GsonUtils {
	private static Gson gson = new Gson();

	public static <T> T GsonToBean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
