/*
 * Displays the page whose address arrives in the "URL" extra inside a WebView with JavaScript
 * enabled, while a progress bar tracks loading. getIntents must have stored url before
 * findViewById calls loadUrl with it. Tapping the back layout finishes the activity.
 */
package com.velbevo.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velbevo.R;
import com.velbevo.bases.BaseActivity;

/**
 * 车辆详情界面
 * 
 */
public class Activity_Car_Details extends BaseActivity {
    private RelativeLayout activity_car_details_back;
    private WebView acticity_car_details_webview;
    private String url;
    private ProgressBar myProgressBar;

    @Override
    protected void getIntents(Bundle intent) {
	url = intent.getString("URL");
    }

    @Override
    protected void setContent() {
	setContentView(R.layout.activity_car_details);
    }

    @Override
    protected void findViewById() {
	activity_car_details_back = (RelativeLayout) findViewById(R.id.activity_car_details_back);
	activity_car_details_back.setOnClickListener(this);
	myProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
	// 启用支持JavaScript
	acticity_car_details_webview = (WebView) findViewById(R.id.acticity_car_details_webview);
	acticity_car_details_webview.getSettings().setJavaScriptEnabled(true);
	acticity_car_details_webview
		.setWebChromeClient(new WebChromeClient() {
		    @Override
		    public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden. Any lower value makes it visible again if it was hidden
			// and sets its level, so a reload or a new navigation brings the bar back.
			if (newProgress == 100) {
			    // 网页加载完成
			    myProgressBar.setVisibility(View.INVISIBLE);
			} else {
			    // 加载中
			    if (View.INVISIBLE == myProgressBar.getVisibility()) {
				myProgressBar.setVisibility(View.VISIBLE);
			    }
			    myProgressBar.setProgress(newProgress);
			}

			super.onProgressChanged(view, newProgress);
		    }
		});
	// 设置WebView加载的页面
	acticity_car_details_webview.loadUrl(url);
    }

    @Override
    protected void initWidget() {
    }

    @Override
    protected void widgetClick(View v) {
	switch (v.getId()) {
	case R.id.activity_car_details_back:
	    finish();
	    break;

	default:
	    break;
	}
    }
}
