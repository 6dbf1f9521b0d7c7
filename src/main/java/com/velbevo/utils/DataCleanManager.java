/*
 * Measures and empties the internal and external cache directories, skipping either one when the
 * context returns null for it, and formats the total with 1024-based units.
 */
package com.velbevo.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 应用缓存（内部与外部缓存目录）的大小与清除
 */
public class DataCleanManager {

	private static File[] cacheDirs(Context context) {
		return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
	}

	public static String getTotalCacheSize(Context context) {
		long size = 0;
		for (File dir : cacheDirs(context)) {
			if (dir != null) {
				size += getFolderSize(dir);
			}
		}
		String[] units = {"B", "KB", "MB", "GB"};
		double s = size;
		int i = 0;
		// Example: 1536 bytes gives 1.5KB and 2048 gives 2KB, since the 0.# pattern drops a zero
		// fraction; past GB the number just grows.
		while (s >= 1024 && i < units.length - 1) {
			s /= 1024;
			i++;
		}
		return new DecimalFormat("0.#").format(s) + units[i];
	}

	public static void clearAllCache(Context context) {
		for (File dir : cacheDirs(context)) {
			if (dir != null) {
				deleteContents(dir);
			}
		}
	}

	private static long getFolderSize(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File f : children) {
			size += getFolderSize(f);
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File f : children) {
				// Each child is emptied before it is deleted, since a folder must be empty to
				// delete; the cache folders themselves stay.
				deleteContents(f);
				f.delete();
			}
		}
	}
}
