/*
 * Lists one category of a car's inspection report, with a header image and title chosen by the
 * "EVENT" extra. The rows come from the static Activity_Car_Detail.ReportList, which this screen
 * shares by reference with the adapter. Tapping a row opens YActivity with the row's href when the
 * href is present and not "no". The return layout in the page and the close button in the list
 * footer both finish the activity.
 */
package com.velbevo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.adapters.Adapter_Car_Report;
import com.velbevo.bases.BaseActivity;
import com.velbevo.entities.Bean_Car_Report;
import com.velbevo.inter.OnClickListener;
import com.velbevo.utils.YActivity;
import com.velbevo.utils.YListViewManager;

import java.util.ArrayList;
import java.util.List;

public class Activity_Car_Report extends BaseActivity {
	private RelativeLayout activity_car_report_return;
	private ListView activity_car_recyclerview;
	private Adapter_Car_Report mAdapter_Car_Report;
	private String event;
	private ImageView image_report;
	private TextView title;
	/**
	 * This initial empty list is replaced in findViewById by the shared report list.
	 */
	private List<Bean_Car_Report> blist = new ArrayList<>();
	private ImageButton activity_car_basic_close;

	@Override
	protected void getIntents(Bundle intent) {
		event = intent.getString("EVENT");
	}

	@Override
	protected void setContent() {
		setContentView(R.layout.activity_car_report);
	}

	@Override
	protected void findViewById() {
		// Assigns the reference, so the adapter and the click handler both see whatever ReportList
		// holds.
		blist = Activity_Car_Detail.ReportList;

		title = (TextView) findViewById(R.id.title);
		activity_car_report_return = (RelativeLayout) findViewById(R.id.activity_car_report_return);
		activity_car_report_return.setOnClickListener(this);

		activity_car_recyclerview = (ListView) findViewById(R.id.activity_car_recyclerview);
		View hview = View.inflate(this, R.layout.layout_report_lineat, null);
		View fview = View.inflate(this, R.layout.layout_car_x, null);
		// 为HeaderView指定界面参数
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		hview.setLayoutParams(params);
		// 为FooterView指定界面参数
		AbsListView.LayoutParams fparams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 200);
		// The footer is fixed at 200 pixels tall, since AbsListView.LayoutParams sizes are in
		// pixels.
		fview.setLayoutParams(fparams);

		// Header and footer are attached before setAdapter, which older Android versions require
		// for a ListView.
		activity_car_recyclerview.addFooterView(fview);
		activity_car_recyclerview.addHeaderView(hview);
		mAdapter_Car_Report = new Adapter_Car_Report(this, blist);
		activity_car_recyclerview.setAdapter(mAdapter_Car_Report);

		// The header image and the close button are looked up inside the inflated header and
		// footer views, because they belong to those views and not to the activity layout.
		image_report = (ImageView) hview.findViewById(R.id.image_report);

		activity_car_basic_close = (ImageButton) fview
				.findViewById(R.id.activity_car_basic_close);
		activity_car_basic_close.setOnClickListener(this);

		YListViewManager.setListViewHeightBasedOnChildren(activity_car_recyclerview);

		// event must be non-null here. Each recognised key sets a header drawable and a title; an
		// unrecognised key leaves both as the layouts define them.
		if (event.equals("zhuangji_click")) {
			image_report.setBackgroundResource(R.drawable.zhuangji_click);
			title.setText("检测排查是否撞击");
		}
		if (event.equals("bodycheck")) {
			image_report.setBackgroundResource(R.drawable.bodycheck);
			title.setText("车身检测");
		}
		if (event.equals("motorcheck")) {
			image_report.setBackgroundResource(R.drawable.motorcheck);
			title.setText("发动机舱检测");
		}
		if (event.equals("incarcheck")) {
			image_report.setBackgroundResource(R.drawable.incarcheck);
			title.setText("车内检测");
		}
		if (event.equals("startcheck")) {
			image_report.setBackgroundResource(R.drawable.startcheck);
			title.setText("启动检测");
		}
		if (event.equals("roadtestcheck")) {
			image_report.setBackgroundResource(R.drawable.roadtestcheck);
			title.setText("路试检测");
		}
		if (event.equals("chassischeck")) {
			image_report.setBackgroundResource(R.drawable.chassischeck);
			title.setText("底盘检测");
		}
		mAdapter_Car_Report.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v, int position) {
				// position indexes blist directly. A null href ignores the tap. The Intent is
				// built with index -1 but is only started when the href is not "no".
				if (blist.get(position).getHref() != null) {
					Intent intent = new Intent(Activity_Car_Report.this,
							YActivity.class);
					intent.putExtra("index", -1);
					if (!blist.get(position).getHref().equals("no")) {
						intent.putExtra("url", blist.get(position).getHref()
								.toString());
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	protected void initWidget() {
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.activity_car_report_return:
			finish();
			break;
		case R.id.activity_car_basic_close:
			finish();
			break;
		}
	}
}
