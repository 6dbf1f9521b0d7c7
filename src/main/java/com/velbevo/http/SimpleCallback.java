/*
 * A subclass overrides only the hooks it needs. onCache answers false for every cached result. A
 * subclass that overrides onError without calling super loses both the log line and the toast.
 */
package com.velbevo.http;

import com.velbevo.utils.TLog;
import com.velbevo.utils.UIToast;

import org.xutils.common.Callback;

/**
 * 请求回调的默认实现：子类覆盖需要的方法；请求失败时默认提示用户。
 */
public class SimpleCallback implements Callback.CacheCallback<String> {

    public SimpleCallback() {
    }

    @Override
    public boolean onCache(String result) {
        return false;
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        TLog.error("请求失败：" + ex);
        UIToast.showToastshort("网络请求失败，请稍后重试");
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
