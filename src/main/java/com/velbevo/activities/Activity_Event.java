/*
 * Shows the events web page in a WebView with a back button. JavaScript and built-in zoom are on
 * and file access is off, and the custom client keeps each link the page follows inside this same
 * WebView.
 */
package com.velbevo.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.velbevo.R;
import com.velbevo.bases.BaseActivity;

/**
 * 活动
 */
public class Activity_Event extends BaseActivity {
    private RelativeLayout activity_event_back;
    private WebView activity_event_webview;

    @Override
    protected void getIntents(Bundle bundle) {

    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_event);
    }

    @Override
    protected void findViewById() {
        activity_event_back = (RelativeLayout) findViewById(R.id.activity_event_back);
        activity_event_back.setOnClickListener(this);
        activity_event_webview = (WebView) findViewById(R.id.activity_event_webview);
        WebSettings webSettings = activity_event_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置JS是否生效
        webSettings.setAllowFileAccess(false);// 禁止文件访问
        webSettings.setBuiltInZoomControls(true);// 启用内置缩放控件
        // The page address is fixed, and nothing from the intent changes it.
        activity_event_webview.loadUrl("http://www.autoevents.example/APP/Active");
        activity_event_webview.setWebViewClient(new webViewClient());
    }

    @Override
    protected void initWidget() {

    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.activity_event_back:
                finish();
                break;
            default:
                break;
        }
    }

    // Web视图
    private class webViewClient extends WebViewClient {

        /**
         * Loads every requested URL in this same view and returns true, so the navigation is
         * handled here instead of being passed to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
