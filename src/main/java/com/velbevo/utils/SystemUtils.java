/*
 * Wraps two small Android actions: starting the phone app for a number, and changing the look of
 * an activity's window or a view group.
 */
package com.velbevo.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.WindowManager;

public class SystemUtils {

	/**
	 * 系统跳转拨号方式
	 */
	public static int DIRECT_DIAL = 1;

	/**
	 * 系统跳转拨打方式
	 */
	public static int DIRECT_CALL = 0;

	/**
	 * 拨打
	 * 
	 * @param context
	 * @param phoneNum
	 * @param flag
	 */
    public static void invokeSystemCallPhone(Activity context, String phoneNum, int flag) {
        Intent intent = new Intent();
        // DIRECT_CALL (0) sets ACTION_CALL, which places the call, and DIRECT_DIAL (1) sets
        // ACTION_DIAL, which opens the dialer with the number filled in. Any other flag shows a
        // toast and starts nothing.
        if (DIRECT_CALL == flag) {
            intent.setAction(Intent.ACTION_CALL);
        } else if (DIRECT_DIAL == flag) {
            intent.setAction(Intent.ACTION_DIAL);
        } else {
            UIToast.showToastshort("请传入正确的标识");
            return;
        }
        intent.setData(Uri.parse("tel:" + phoneNum));
        context.startActivity(intent);
    }
    
    /**
     *  改变屏幕透明度
     * @param act
     * @param alpha
     */
    public static void screenAlpha(Activity act,float alpha){
    	// Alpha is changed on the window's layout params, which must be written back with
    	// setAttributes to take effect.
    	WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.alpha = alpha;
        act.getWindow().setAttributes(lp);
    }
    
    public static void screenAlpha(ViewGroup viewGroup,int color){
    	// Despite the method name, the int is used as a background resource id, not as an alpha
    	// value.
    	viewGroup.setBackgroundResource(color);
    }

}
