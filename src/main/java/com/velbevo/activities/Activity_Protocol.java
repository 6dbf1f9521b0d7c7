/*
 * Shows the service agreement in a WebView with JavaScript, file access and zoom controls enabled.
 * The sure button returns RESULT_OK, which Activity_Register's onActivityResult uses to tick its
 * agreement checkbox. The back area only closes the screen, which leaves the result at its default
 * of RESULT_CANCELED.
 */
package com.velbevo.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.bases.BaseActivity;

public class Activity_Protocol extends BaseActivity {

    private Button sure;
    private WebView webview;
    private RelativeLayout activity_back;
    private TextView title;

    @Override
    protected void initWidget() {

        title.setText("服务协议");
        WebSettings webSettings = webview.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);

        webview.loadUrl("http://www.service-host.example/APP/User/protocol.html");
        // Without this client, links tapped in the page would be handed to an outside browser
        // instead of loading inside this screen.
        webview.setWebViewClient(new webViewClient());
        activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void findViewById() {
        sure = (Button) findViewById(R.id.sure);
        // Registered here rather than in initWidget; widgetClick handles the click.
        sure.setOnClickListener(this);
        webview = (WebView) findViewById(R.id.webview);
        activity_back = (RelativeLayout) findViewById(R.id.activity_back);
        title = (TextView) findViewById(R.id.title);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void getIntents(Bundle b) {

    }

    @Override
    protected void setContent() {
        // Reuses the activity_about_us layout, which must contain the sure, webview, activity_back
        // and title views looked up in findViewById.
        setContentView(R.layout.activity_about_us);
    }

    // Keeps navigation inside this WebView
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here stops the WebView from also handling it
            // itself.
            view.loadUrl(url);
            return true;
        }
    }

}
