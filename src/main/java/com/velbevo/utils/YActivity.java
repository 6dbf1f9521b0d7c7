/*
 * Shows car pictures full-screen as draggable images and closes on a tap outside them. If the
 * launching intent carries an index other than -1, it builds one DragImageView per entry of
 * Activity_Car_Detail's shared viewpagerList, loads each path through xUtils, and pages them in a
 * ViewPager starting at that index. With -1, it loads the single path from the "url" extra into
 * the layout's own image view instead. Every image receives this activity, the measured layout
 * size and a click listener that finishes the activity.
 */
package com.velbevo.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velbevo.R;
import com.velbevo.activities.Activity_Car_Detail;
import com.velbevo.adapters.Adapter_ViewPagerImage;
import com.velbevo.inter.OnClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class YActivity extends Activity {
	private DragImageView img;
	private List<DragImageView> imagelist = new ArrayList<DragImageView>();
	private int index;
	private ViewPager viewpager_image;
	private int window_height;
	private int window_width;
	private Adapter_ViewPagerImage adapter;
	private RelativeLayout layout;
	/**
	 * Shared by every image, so an item click on any DragImageView closes the activity.
	 */
	private DragImageView.myItemClickListener listener = new DragImageView.myItemClickListener() {

		@Override
		public void onItemClick() {
			myfinish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.yactivity_layout);
		img = (DragImageView) findViewById(R.id.hehe);
		viewpager_image = (ViewPager) findViewById(R.id.viewpager_image);
		layout = (RelativeLayout) findViewById(R.id.haha);
		getWindowManager();
		// Refreshes the stored width and height before each draw. The images have already received
		// the earlier int values through their setters, so only these fields change.
		ViewTreeObserver vto = layout.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				window_width=layout.getMeasuredWidth();
				window_height=layout.getMeasuredHeight();
				return true;
			}
		});
		
		
		// Measuring with UNSPECIFIED specs gives the layout a measured size now in onCreate, and
		// that size is what the image setters below receive.
		int w = View.MeasureSpec.makeMeasureSpec(0,  
                View.MeasureSpec.UNSPECIFIED);  
		int h = View.MeasureSpec.makeMeasureSpec(0,  
                View.MeasureSpec.UNSPECIFIED);  
		layout.measure(w, h);
		window_height=layout.getMeasuredHeight();
		window_width=layout.getMeasuredWidth();
		
		
		
		layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(getApplicationContext(), "提示：点击图片外部关闭窗口！", Toast.LENGTH_SHORT).show();
					}
				});
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, so only an explicit -1 selects the single-image
		// branch.
		index = intent.getIntExtra("index", 0);
		if (index != -1) {
			for (int i = 0; i < Activity_Car_Detail.viewpagerList.size(); i++) {
				DragImageView imgview = new DragImageView(this);
				x.image().bind(imgview,
						"http://www.car-images.example/"+Activity_Car_Detail.viewpagerList.get(i).getPath().toString());
				imgview.setmActivity(this);
				imgview.setScreen_H(window_height);
				imgview.setScreen_W(window_width);
				imgview.onClick(listener);
				// Inserting at i keeps list positions equal to viewpagerList positions, which
				// setCurrentItem(index) relies on.
				imagelist.add(i, imgview);
			}
			adapter = new Adapter_ViewPagerImage(imagelist, this);
			viewpager_image.setAdapter(adapter);
			viewpager_image.setCurrentItem(index);
			adapter.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v, int pos) {
					myfinish();
				}
			});
		} else {
			img.setVisibility(View.VISIBLE);
			// The "url" extra is required here; if it is missing, getStringExtra returns null and
			// toString throws.
			x.image().bind(img,"http://www.car-images.example/"+ intent.getStringExtra("url").toString());
			img.setmActivity(this);
			img.setScreen_H(window_height);  
			img.setScreen_W(window_width);
			img.onClick(listener);
		}  
		Log.i("NUM", window_height+","+window_width);
	}

	/**
	 * Any touch that reaches the activity without being consumed by a view closes it, and the
	 * touch is reported as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		myfinish();
		return true;
	}

	public void myfinish() {
		finish();
	}

}
