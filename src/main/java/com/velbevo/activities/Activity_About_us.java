/*
 * Shows an about page loaded from a fixed URL in a WebView, keeps clicked links inside that view,
 * hides the sure button, and closes the screen when the back area is tapped.
 */
package com.velbevo.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velbevo.R;
import com.velbevo.bases.BaseActivity;

/**
 * 关于我们
 */

public class Activity_About_us extends BaseActivity {
    private Button sure;

    private RelativeLayout activity_back;
    private WebView webview;

    @Override
    protected void getIntents(Bundle bundle) {

    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_about_us);
    }

    /**
     * Needs findViewById to have run already, since webview and activity_back are assigned there
     * and are used here without null checks.
     */
    @Override
    protected void initWidget() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);

        webview.loadUrl("http://www.carapp.example/APP/Home/aboutus.html");
        webview.setWebViewClient(new webViewClient());
        activity_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Activity_About_us.this.finish();
            }
        });
    }

    @Override
    protected void findViewById() {
        sure = (Button) findViewById(R.id.sure);
        sure.setVisibility(View.GONE);
        webview = (WebView) findViewById(R.id.webview);
        activity_back = (RelativeLayout) findViewById(R.id.activity_back);
    }

    @Override
    protected void widgetClick(View v) {

    }

    /**
     * Loads every clicked URL in this same WebView and returns true to mark it handled, so links
     * open in place rather than in an outside browser.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
