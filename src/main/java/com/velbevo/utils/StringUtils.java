/*
 * Form input checks; all but isEmpty throw NullPointerException on null.
 */
package com.velbevo.utils;

/**
 * 字符串校验
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	// 大陆手机号：1 开头的 11 位数字
	public static boolean isPhone(String str) {
		// matches must fit the whole string, so spaces or a twelfth digit fail.
		return str.matches("1\\d{10}");
	}

	// 密码长度 4-16 位
	public static boolean isPwdLength(String str) {
		return str.length() >= 4 && str.length() <= 16;
	}

	// 是否含有数字
	public static boolean hasDigit(String str) {
		return str.matches(".*\\d.*");
	}
}
