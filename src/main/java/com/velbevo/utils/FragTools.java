/*
 * Wraps one-step fragment transactions. Add and hide use the platform fade animations and show
 * uses none. commit only schedules the change, so it takes effect later on the main thread.
 */
package com.velbevo.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Fragment 的添加、显示与隐藏（淡入淡出）
 */
public class FragTools {

	public static void addFragmetWithAnim(FragmentManager fm, Fragment fragment, int containerId) {
		fm.beginTransaction()
				.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
				.add(containerId, fragment).commit();
	}

	// 添加到宿主 Fragment 的子 FragmentManager
	public static void addFragmetWithAnim(Fragment host, Fragment fragment, int containerId) {
		// Using the host's child manager ties the added fragment to the host's lifecycle.
		addFragmetWithAnim(host.getChildFragmentManager(), fragment, containerId);
	}

	public static void showFragment(FragmentManager fm, Fragment fragment) {
		fm.beginTransaction().show(fragment).commit();
	}

	public static void hideFragmentWithAnim(FragmentManager fm, Fragment fragment) {
		fm.beginTransaction()
				.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
				.hide(fragment).commit();
	}
}
