/*
 * Downloads a report image for the "uuid" extra and shows it in a draggable image view, with an
 * EmptyLayout showing the loading state. findViewById records the screen size and calls getData
 * when a connection exists; otherwise it shows the no-network state and two toasts. On success the
 * bytes are decoded to a bitmap and fitted to the screen. On the first usable layout pass the
 * image view is given the screen height minus the status bar. A failed request switches
 * EmptyLayout to an error type.
 */
package com.velbevo.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.velbevo.R;
import com.velbevo.bases.BaseActivity;
import com.velbevo.utils.TDevice;
import com.velbevo.utils.UIToast;
import com.velbevo.view.EmptyLayout;
import com.velbevo.view.YDragImageView;

import org.xutils.common.Callback;

/**
 * 车辆检测报告图片详情界面；
 * 
 */
public class Activity_Car_Report_Image extends BaseActivity {
    private RelativeLayout activity_car_report_image_return;
    private String uuid;
    private YDragImageView drag_image_report;
    private EmptyLayout empty_layout;
    private String token;
    private int window_width, window_height;
    private int state_height;
    private ViewTreeObserver viewTreeObserver;

    @Override
    protected void getIntents(Bundle intent) {
	uuid = intent.getString("uuid");
    }

    @Override
    protected void setContent() {
	setContentView(R.layout.activity_car_report_image);
    }

    @Override
    protected void findViewById() {
	empty_layout = (EmptyLayout) findViewById(R.id.empty_layout);
	drag_image_report = (YDragImageView) findViewById(R.id.drag_image_report);
	activity_car_report_image_return = (RelativeLayout) findViewById(R.id.activity_car_report_image_return);
	activity_car_report_image_return.setOnClickListener(this);
	SharedPreferences sp = getSharedPreferences("uc.login.info",
		Context.MODE_PRIVATE);
	token = sp.getString("uc.login.token", "");
	// 获得屏幕信息
	WindowManager windowManager = this.getWindowManager();
	// Width and height come from the default display in pixels; they later feed fitToWindow and
	// the drag view's screen size.
	window_width = windowManager.getDefaultDisplay().getWidth();
	window_height = windowManager.getDefaultDisplay().getHeight();
	// The loading and no-network cases use different EmptyLayout error types; without a connection
	// no request is made.
	if (TDevice.hasInternet()) {
	    empty_layout.setErrorType(2);
	    getData();
	} else {
	    empty_layout.setErrorType(1);
	    UIToast.showToastshort(R.string.no_network);
	    UIToast.showToastshort("点击重试");
	}
    }

    private void getData() {
	xUtilsParams
		.getCarAuthReportImageData(uuid,
			new Callback.CacheCallback<byte[]>() {

			    @Override
			    public void onFinished() {
			    }

			    // Returning false rejects the cached bytes, so only the network result reaches
			    // onSuccess.
			    @Override
			    public boolean onCache(byte[] result) {
				return false;
			    }

			    @Override
			    public void onCancelled(Callback.CancelledException cex) {
			    }

			    @Override
			    public void onError(Throwable ex, boolean isOnCallback) {
				empty_layout.setErrorType(14);
			    }

			    @Override
			    public void onSuccess(byte[] result) {
				Bitmap bmap = null;
				// decodeByteArray returns null when the bytes are not a decodable image, and that
				// null bitmap is still passed to the view.
				bmap = BitmapFactory.decodeByteArray(result, 0,
					result.length);
				// Sets another error type, distinct from the loading and failure ones, once the
				// bytes have arrived.
				empty_layout
					.setErrorType(-1);
				drag_image_report.setImageBitmap(bmap);
				drag_image_report.fitToWindow(window_width,
					window_height);
				drag_image_report
					.setmActivity(Activity_Car_Report_Image.this);
				viewTreeObserver = drag_image_report
					.getViewTreeObserver();
				viewTreeObserver
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					    @Override
					    public void onGlobalLayout() {
						// state_height starts at 0, so the status bar is measured on the first
						// layout pass only; later passes skip the work unless frame.top was 0. For
						// example, a 1920-pixel window with a 72-pixel frame top gives the view a
						// usable height of 1848.
						if (state_height == 0) {
						    Rect frame = new Rect();
						    getWindow()
							    .getDecorView()
							    .getWindowVisibleDisplayFrame(
								    frame);
						    // The top of the visible display frame is the space the status bar
						    // takes above the content.
						    state_height = frame.top;
						    drag_image_report
							    .setScreen_H(window_height
								    - state_height);
						    drag_image_report
							    .setScreen_W(window_width);
						}
					    }
					});
			    }

			});

    }

    @Override
    protected void initWidget() {
    }

    @Override
    protected void widgetClick(View v) {
	switch (v.getId()) {
	case R.id.activity_car_report_image_return:
	    finish();
	    break;

	default:
	    break;
	}
    }
}
