/*
 * Shows the detail page for one car, named by the UUID extra, and lets the user favorite it, share
 * it and save its report images. On start the activity reads the login token from shared
 * preferences, binds its views and then sends two requests, one for the car's info and one for its
 * images. The info callback's finish sends the car-report request, so the summary request always
 * follows the info request. The inspection panel is fetched only when a logged-in user opens it.
 * Each category label then turns the parsed inspection data into the static ReportList and opens
 * the report screen. The favorite button's state lives in STAUTS, which the two favorite callbacks
 * keep in step with the server. Both report downloads share one byte callback that writes a JPEG
 * under a folder on external storage.
 */
package com.velbevo.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.velbevo.R;
import com.velbevo.adapters.Adapter_Car_Image;
import com.velbevo.adapters.Adapter_ViewPager;
import com.velbevo.bases.BaseActivity;
import com.velbevo.entities.BeanCarBasicInfo;
import com.velbevo.entities.Bean_CarReport;
import com.velbevo.entities.Bean_Car_Info_Image;
import com.velbevo.entities.Bean_Car_Infos;
import com.velbevo.entities.Bean_Car_Report;
import com.velbevo.http.SimpleCallback;
import com.velbevo.inter.OnClickListener;
import com.velbevo.utils.JsonUtils;
import com.velbevo.utils.YActivity;
import com.velbevo.utils.YListViewManager;
import com.velbevo.view.YScrollView;
import com.velbevo.view.YScrollView.OnScrollListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CacheCallback;

public class Activity_Car_Detail extends BaseActivity {
	/**
	 * uuid names the car in every request this screen sends. token is re-read from
	 * "uc.login.token" on start and in onResume; an empty string counts as logged out in every
	 * check below.
	 */
	private String uuid, token;
	private TextView car_image_index, is_watered_car, is_fired_car,
			company_full_address, review_time, appraise_name, company_name,
			testcar_name, car_comprehensive_evaluation, car_publish_time,
			activity_car_detail_name, activity_car_detail_auth_number,
			car_accident_re, car_tech_re, car_component_re, title_name,
			car_image_allnum;
	private Button activity_car_detail_car_info_date,
			activity_car_detail_car_info_distance,
			activity_car_detail_car_info_price, activity_car_detail_make_btn,
			activity_car_collection, activity_car_share;
	/**
	 * The visibility of car_text_report doubles as the panel's open or closed state: GONE means
	 * the next tap fetches and opens it.
	 */
	private LinearLayout activity_car_detail_bottom_layout, car_text_report;
	private ListView car_detail_listview;
	private ViewPager activity_viewpager;
	private Adapter_Car_Image mAdapter_Car_Image;
	private Adapter_ViewPager mAdapter_ViewPager;
	private RelativeLayout activity_car_detail_back, activity_car_detail_3rel,
			activity_car_detail_toinfo, xiangduibujubaogao, detail_layout,
			activity_car_detail_6rel, activity_car_detail_title;
	/**
	 * Both popups are built anew each time they are shown, so the fields always point at the
	 * latest instance and its buttons.
	 */
	private PopupWindow popupWindow, make_popupWindow;
	private ImageButton car_report_open_close;
	private ImageView status, go_to_top;
	private TextView othercheck, chassischeck, roadtestcheck, startcheck,
			incarcheck, motorcheck, bodycheck, zhuangji_click, car_accident,
			car_component, car_tech, down_car_report, down_car_check_report;
	/**
	 * Folder under the external storage root that receives the downloaded report images.
	 * getPhotopath creates it on demand and appends the file name, which is why the value ends in
	 * "/".
	 */
	private String pathUrl = Environment.getExternalStorageDirectory() + "/ucrz/";
	/**
	 * reportName is set just before each download request, and getPhotopath reads it when the
	 * bytes arrive. The saved file is therefore named after the report asked for last.
	 */
	private String imageName, reportName;
	// bean
	public static BeanCarBasicInfo mBeanCarBasicInfo;
	/**
	 * Set by getCarImageBack. A null value here tells the image counters, the basic-info link and
	 * the share image that no images are loaded.
	 */
	private Bean_Car_Info_Image mBean_Car_Info_Image;
	/**
	 * Set only by getCarReportBack. Its summary counts feed both the report section and the
	 * inspection panel.
	 */
	private Bean_CarReport mBean_CarReport;
	/**
	 * Replaced by each successful inspection fetch. All eight category cases in widgetClick read
	 * from it.
	 */
	private Bean_Car_Infos mBean_Car_Infos;
	// 数据List
	public static List<Bean_Car_Info_Image.DataBean> viewpagerList;
	/**
	 * Rebuilt from scratch on every category click before the report screen starts, so it only
	 * ever holds the rows of the category clicked last.
	 */
	public static List<Bean_Car_Report> ReportList;
	/**
	 * STAUTS mirrors the server's favorite state, 0 for not favorited and 1 for favorited. ACTION
	 * is the request just sent, 0 to add and 1 to remove, and getUserFavoriteBack reads it to
	 * choose the icon and the toast.
	 */
	private int ACTION = 0, STAUTS = 0;
	/**
	 * SHAREURL is the link given to every share platform. STATUS is the car's status code as a
	 * string, and findViewById compares it with "6" and "7".
	 */
	private String SHAREURL, STATUS;
	private YScrollView activity_car_detail_scrollview;
	private Boolean IS_TOP = true;

	@Override
	protected void getIntents(Bundle b) {
		// findViewById calls equals on STATUS, so the caller must always supply the "STATUS"
		// extra. UUID and SHAREURL may be absent, though the requests and shares then carry null.
		uuid = b.getString("UUID");
		SHAREURL = b.getString("SHAREURL");
		STATUS = b.getString("STATUS");
	}
	@Override
	protected void setContent() {
		setContentView(R.layout.activity_car_detail);
	}

	@Override
	protected void findViewById() {
		// The share SDK is initialised here, before any share popup can be opened.
		ShareSDK.initSDK(this);
		// An empty default means a user who never logged in follows the same path as one whose
		// token was cleared.
		SharedPreferences sPreferences = this.getSharedPreferences("uc.login.info", MODE_PRIVATE);
		token = sPreferences.getString("uc.login.token", "");
		// 页面初始化
		findview();
		status = (ImageView) findViewById(R.id.status);
		//判断车是否已售出或已过期
		if(STATUS.equals("6")){
			status.setBackgroundResource(R.drawable.yishou);
		}
		if(STATUS.equals("7")){
			status.setBackgroundResource(R.drawable.yiguoqi);
		}
		go_to_top = (ImageView) findViewById(R.id.go_to_top);
		go_to_top.setOnClickListener(this);
		down_car_check_report = (TextView) findViewById(R.id.down_car_check_report);
		down_car_check_report.setOnClickListener(this);
		down_car_report = (TextView) findViewById(R.id.down_car_report);
		down_car_report.setOnClickListener(this);
		xiangduibujubaogao = (RelativeLayout) findViewById(R.id.xiangduibujubaogao);
		xiangduibujubaogao.setOnClickListener(this);
		activity_car_detail_6rel = (RelativeLayout) findViewById(R.id.activity_car_detail_6rel);
		activity_car_detail_6rel.setOnClickListener(this);
		activity_car_detail_3rel = (RelativeLayout) findViewById(R.id.activity_car_detail_3rel);
		car_detail_listview = (ListView) findViewById(R.id.car_detail_listview);
		car_image_index = (TextView) findViewById(R.id.car_image_index);
		car_image_allnum = (TextView) findViewById(R.id.car_image_allnum);
		activity_viewpager = (ViewPager) findViewById(R.id.activity_viewpager);
		// The listener keeps car_image_index in step with the page the user swipes to.
		activity_viewpager.setOnPageChangeListener(myViewPagerListener);
		activity_car_detail_back = (RelativeLayout) findViewById(R.id.activity_car_detail_back);
		activity_car_detail_back.setOnClickListener(this);
		zhuangji_click = (TextView) findViewById(R.id.zhuangji_click);
		zhuangji_click.setOnClickListener(this);
		car_report_open_close = (ImageButton) findViewById(R.id.car_report_open_close);
		car_report_open_close.setOnClickListener(this);
		car_text_report = (LinearLayout) findViewById(R.id.car_text_report);
		activity_car_detail_toinfo = (RelativeLayout) findViewById(R.id.xiangduibuju);
		activity_car_detail_toinfo.setOnClickListener(this);
		activity_car_detail_make_btn = (Button) findViewById(R.id.activity_car_detail_make_btn);
		activity_car_detail_make_btn.setOnClickListener(this);
		activity_car_detail_title = (RelativeLayout) findViewById(R.id.activity_car_detail_title);
		activity_car_detail_scrollview = (YScrollView) findViewById(R.id.activity_car_detail_scrollview);
		activity_car_detail_scrollview.getView();
		//滚动监听
		activity_car_detail_scrollview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onTop() {
				go_to_top.setVisibility(View.GONE);
			}
			@Override
			public void onStop() {
				if(activity_car_detail_scrollview.getScrollY()>=300){
					go_to_top.setVisibility(View.VISIBLE);
				}else{
					go_to_top.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScroll() {

			}

			@Override
			public void onBottom() {

			}
		});
		/**
		 * 获取页面数据
		 */
		getData();
		
	}

	@Override
	protected void initWidget() {
	}

	/**
	 * 获取页面数据
	 */
	private void getData() {
		// The two requests are independent and their callbacks may arrive in either order.
		// getCarInfoCallBack sends the report request from its onFinished.
		xUtilsParams.getCarInfoData(uuid, getCarInfoCallBack);
		xUtilsParams.getCarImageData(uuid, getCarImageBack);
	}

	/**
	 * 收藏提示
	 */
	private void showColSuccess(boolean is) {
		// true inflates the "added" layout and false the "removed" layout. The toast uses that
		// custom view centred vertically, in place of plain text.
		LayoutInflater inflater = getLayoutInflater();
		View view = null;
		if (is) {
			view = inflater.inflate(R.layout.toast_layout, null);
		} else {
			view = inflater.inflate(R.layout.toast_layout_cancal, null);
		}
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	@Override
	protected void widgetClick(View v) {
		Intent intent;
		Bundle b;
		// Every view registered with this activity as its click listener is handled here by id.
		// The views that open or close the inspection panel share one case, and so do the panel's
		// expand arrow and its row.
		switch (v.getId()) {
		case R.id.activity_car_detail_back:
			finish();
			break;
		case R.id.xiangduibuju: // 查看车的基本信息
			intent = new Intent(this, Activity_Car_Basic_Info.class);
			b = new Bundle();
			// The basic-info screen gets the first image's path. When images are missing or not
			// loaded yet, the placeholder ".." is passed instead.
			if (mBean_Car_Info_Image != null && mBean_Car_Info_Image.getData().size() != 0) {
				b.putString("image_url", mBean_Car_Info_Image.getData().get(0).getPath().toString());
			} else {
				b.putString("image_url", "..");
			}
			intent.putExtras(b);
			startActivity(intent);
			break;
		case R.id.xiangduibujubaogao: // 查看报告图片
			intent = new Intent(this, Activity_Car_Report_Image.class);
			b = new Bundle();
			b.putString("uuid", uuid);
			intent.putExtras(b);
			startActivity(intent);
			break;
		case R.id.activity_car_detail_6rel:
		case R.id.car_report_open_close:
			// Opening the panel requires login. Without a token the login screen opens with tag 1,
			// the same as for the downloads and the favorite button.
			if (token != null && !token.equals("")) {
				// The arrow flips at once, but the panel is only made visible by
				// getCarCheckReportBack once the inspection data has arrived. Closing hides it
				// without any request.
				if (car_text_report.getVisibility() == View.GONE) {
					car_report_open_close.setBackgroundResource(R.drawable.go_up);
					xUtilsParams.getCarCheckReportData(uuid, getCarCheckReportBack);
				} else {
					car_text_report.setVisibility(View.GONE);
					car_report_open_close.setBackgroundResource(R.drawable.go_down);
				}
			} else {
				intent = new Intent(this, Activity_Login.class);
				b = new Bundle();
				b.putInt("tag", 1);
				intent.putExtras(b);
				startActivity(intent);
			}
			break;
		case R.id.zhuangji_click: // 车辆报告中弹框
			// Each accident group with sub-items yields one row per sub-item: the group's name,
			// category id, id, tr and newX, plus the sub-item's href, remark and result. A group
			// without sub-items yields one row with its own remark and result. For example, groups
			// holding 3 items and null give 4 rows.
			ReportList = new ArrayList<Bean_Car_Report>();
			Bean_Car_Report mBean;
			for (int i = 0; i < mBean_Car_Infos.getData().getAccident().size(); i++) {
				if (mBean_Car_Infos.getData().getAccident().get(i).getData() != null) {
					for (int x = 0; x < mBean_Car_Infos.getData().getAccident().get(i).getData().size(); x++) {
						mBean = new Bean_Car_Report();
						mBean.setName(mBean_Car_Infos.getData().getAccident().get(i).getName().toString());
						mBean.setCategory_id(mBean_Car_Infos.getData().getAccident().get(i).getCategory_id()
								.toString());
						mBean.setId(mBean_Car_Infos.getData().getAccident().get(i).getId().toString());
						mBean.setTr(mBean_Car_Infos.getData().getAccident().get(i).getTr());
						mBean.setNewX(mBean_Car_Infos.getData().getAccident().get(i).getNewX().toString());
						mBean.setHref(mBean_Car_Infos.getData().getAccident().get(i).getData().get(x).getHref()
								.toString());
						// Sub-item remarks arrive as strings and are parsed to int here; a
						// non-numeric remark throws NumberFormatException. For example, "2"
						// becomes 2.
						mBean.setRemark(Integer.parseInt(mBean_Car_Infos.getData().getAccident().get(i).getData()
								.get(x).getRemark()));
						mBean.setResult(mBean_Car_Infos.getData().getAccident().get(i).getData().get(x).getResult()
								.toString());
						ReportList.add(mBean);
					}
				} else {
					mBean = new Bean_Car_Report();
					mBean.setName(mBean_Car_Infos.getData().getAccident().get(i).getName().toString());
					mBean.setCategory_id(mBean_Car_Infos.getData().getAccident().get(i).getCategory_id().toString());
					mBean.setId(mBean_Car_Infos.getData().getAccident().get(i).getId().toString());
					mBean.setTr(mBean_Car_Infos.getData().getAccident().get(i).getTr());
					mBean.setNewX(mBean_Car_Infos.getData().getAccident().get(i).getNewX().toString());
					mBean.setRemark(mBean_Car_Infos.getData().getAccident().get(i).getRemark());
					mBean.setResult(mBean_Car_Infos.getData().getAccident().get(i).getResult().toString());
					ReportList.add(mBean);
				}
			}
			intent = new Intent(this, Activity_Car_Report.class);
			b = new Bundle();
			// EVENT names the category that was clicked. The rows themselves travel through the
			// static ReportList, not through the intent.
			b.putString("EVENT", "zhuangji_click");
			intent.putExtras(b);
			startActivity(intent);
			break;
		// Same flattening as the accident case. Here the group-level remark is also parsed with
		// Integer.parseInt, so it too must be numeric.
		case R.id.bodycheck:
			ReportList = new ArrayList<Bean_Car_Report>();
			for (int i = 0; i < mBean_Car_Infos.getData().getBodycheck().size(); i++) {
				if (mBean_Car_Infos.getData().getBodycheck().get(i).getData() != null) {
					for (int x = 0; x < mBean_Car_Infos.getData().getBodycheck().get(i).getData().size(); x++) {
						mBean = new Bean_Car_Report();
						mBean.setName(mBean_Car_Infos.getData().getBodycheck().get(i).getName().toString());
						mBean.setCategory_id(mBean_Car_Infos.getData().getBodycheck().get(i).getCategory_id()
								.toString());
						mBean.setId(mBean_Car_Infos.getData().getBodycheck().get(i).getId().toString());
						mBean.setTr(mBean_Car_Infos.getData().getBodycheck().get(i).getTr());
						mBean.setNewX(mBean_Car_Infos.getData().getBodycheck().get(i).getNewX().toString());
						mBean.setHref(mBean_Car_Infos.getData().getBodycheck().get(i).getData().get(x).getHref()
								.toString());
						mBean.setRemark(Integer.parseInt(mBean_Car_Infos.getData().getBodycheck().get(i).getData()
								.get(x).getRemark()));
						mBean.setResult(mBean_Car_Infos.getData().getBodycheck().get(i).getData().get(x).getResult()
								.toString());
						ReportList.add(mBean);
					}
				} else {
					mBean = new Bean_Car_Report();
					mBean.setName(mBean_Car_Infos.getData().getBodycheck().get(i).getName().toString());
					mBean.setCategory_id(mBean_Car_Infos.getData().getBodycheck().get(i).getCategory_id().toString());
					mBean.setId(mBean_Car_Infos.getData().getBodycheck().get(i).getId().toString());
					mBean.setTr(mBean_Car_Infos.getData().getBodycheck().get(i).getTr());
					mBean.setNewX(mBean_Car_Infos.getData().getBodycheck().get(i).getNewX().toString());
					mBean.setRemark(Integer.parseInt(mBean_Car_Infos.getData().getBodycheck().get(i).getRemark()));
					mBean.setResult(mBean_Car_Infos.getData().getBodycheck().get(i).getResult().toString());
					ReportList.add(mBean);
				}
			}
			intent = new Intent(this, Activity_Car_Report.class);
			b = new Bundle();
			b.putString("EVENT", "bodycheck");
			intent.putExtras(b);
			startActivity(intent);
			break;
		// Same flattening for the motor check. Only sub-item remarks are parsed; the group's
		// remark is passed through as returned.
		case R.id.motorcheck:
			ReportList = new ArrayList<Bean_Car_Report>();
			for (int i = 0; i < mBean_Car_Infos.getData().getMotorcheck().size(); i++) {
				if (mBean_Car_Infos.getData().getMotorcheck().get(i).getData() != null) {
					for (int x = 0; x < mBean_Car_Infos.getData().getMotorcheck().get(i).getData().size(); x++) {
						mBean = new Bean_Car_Report();
						mBean.setName(mBean_Car_Infos.getData().getMotorcheck().get(i).getName().toString());
						mBean.setCategory_id(mBean_Car_Infos.getData().getMotorcheck().get(i).getCategory_id()
								.toString());
						mBean.setId(mBean_Car_Infos.getData().getMotorcheck().get(i).getId().toString());
						mBean.setTr(mBean_Car_Infos.getData().getMotorcheck().get(i).getTr());
						mBean.setNewX(mBean_Car_Infos.getData().getMotorcheck().get(i).getNewX().toString());
						mBean.setHref(mBean_Car_Infos.getData().getMotorcheck().get(i).getData().get(x).getHref()
								.toString());
						mBean.setRemark(Integer.parseInt(mBean_Car_Infos.getData().getMotorcheck().get(i).getData()
								.get(x).getRemark()));
						mBean.setResult(mBean_Car_Infos.getData().getMotorcheck().get(i).getData().get(x).getResult()
								.toString());
						ReportList.add(mBean);
					}
				} else {
					mBean = new Bean_Car_Report();
					mBean.setName(mBean_Car_Infos.getData().getMotorcheck().get(i).getName().toString());
					mBean.setCategory_id(mBean_Car_Infos.getData().getMotorcheck().get(i).getCategory_id().toString());
					mBean.setId(mBean_Car_Infos.getData().getMotorcheck().get(i).getId().toString());
					mBean.setTr(mBean_Car_Infos.getData().getMotorcheck().get(i).getTr());
					mBean.setNewX(mBean_Car_Infos.getData().getMotorcheck().get(i).getNewX().toString());
					mBean.setRemark(mBean_Car_Infos.getData().getMotorcheck().get(i).getRemark());
					mBean.setResult(mBean_Car_Infos.getData().getMotorcheck().get(i).getResult().toString());
					ReportList.add(mBean);
				}
			}
			intent = new Intent(this, Activity_Car_Report.class);
			b = new Bundle();
			b.putString("EVENT", "motorcheck");
			intent.putExtras(b);
			startActivity(intent);
			break;
		// Same flattening for the in-car check, with the same remark handling as the motor check.
		case R.id.incarcheck:
			ReportList = new ArrayList<Bean_Car_Report>();
			for (int i = 0; i < mBean_Car_Infos.getData().getIncarcheck().size(); i++) {
				if (mBean_Car_Infos.getData().getIncarcheck().get(i).getData() != null) {
					for (int x = 0; x < mBean_Car_Infos.getData().getIncarcheck().get(i).getData().size(); x++) {
						mBean = new Bean_Car_Report();
						mBean.setName(mBean_Car_Infos.getData().getIncarcheck().get(i).getName().toString());
						mBean.setCategory_id(mBean_Car_Infos.getData().getIncarcheck().get(i).getCategory_id()
								.toString());
						mBean.setId(mBean_Car_Infos.getData().getIncarcheck().get(i).getId().toString());
						mBean.setTr(mBean_Car_Infos.getData().getIncarcheck().get(i).getTr());
						mBean.setNewX(mBean_Car_Infos.getData().getIncarcheck().get(i).getNewX().toString());
						mBean.setHref(mBean_Car_Infos.getData().getIncarcheck().get(i).getData().get(x).getHref()
								.toString());
						mBean.setRemark(Integer.parseInt(mBean_Car_Infos.getData().getIncarcheck().get(i).getData()
								.get(x).getRemark()));
						mBean.setResult(mBean_Car_Infos.getData().getIncarcheck().get(i).getData().get(x).getResult()
								.toString());
						ReportList.add(mBean);
					}
				} else {
					mBean = new Bean_Car_Report();
					mBean.setName(mBean_Car_Infos.getData().getIncarcheck().get(i).getName().toString());
					mBean.setCategory_id(mBean_Car_Infos.getData().getIncarcheck().get(i).getCategory_id().toString());
					mBean.setId(mBean_Car_Infos.getData().getIncarcheck().get(i).getId().toString());
					mBean.setTr(mBean_Car_Infos.getData().getIncarcheck().get(i).getTr());
					mBean.setNewX(mBean_Car_Infos.getData().getIncarcheck().get(i).getNewX().toString());
					mBean.setRemark(mBean_Car_Infos.getData().getIncarcheck().get(i).getRemark());
					mBean.setResult(mBean_Car_Infos.getData().getIncarcheck().get(i).getResult().toString());
					ReportList.add(mBean);
				}
			}
			intent = new Intent(this, Activity_Car_Report.class);
			b = new Bundle();
			b.putString("EVENT", "incarcheck");
			intent.putExtras(b);
			startActivity(intent);
			break;
		case R.id.startcheck:
			ReportList = new ArrayList<Bean_Car_Report>();
			for (int i = 0; i < mBean_Car_Infos.getData().getStartcheck().size(); i++) {
				if (mBean_Car_Infos.getData().getStartcheck().get(i).getData() != null) {
					for (int x = 0; x < mBean_Car_Infos.getData().getStartcheck().get(i).getData().size(); x++) {
						mBean = new Bean_Car_Report();
						mBean.setName(mBean_Car_Infos.getData().getStartcheck().get(i).getName().toString());
						mBean.setCategory_id(mBean_Car_Infos.getData().getStartcheck().get(i).getCategory_id()
								.toString());
						mBean.setId(mBean_Car_Infos.getData().getStartcheck().get(i).getId().toString());
						mBean.setTr(mBean_Car_Infos.getData().getStartcheck().get(i).getTr());
						mBean.setNewX(mBean_Car_Infos.getData().getStartcheck().get(i).getNewX().toString());
						// Start-check items may lack an href. The literal "no" is stored in its
						// place, so toString is never called on null.
						if (mBean_Car_Infos.getData().getStartcheck().get(i).getData().get(x).getHref() == null) {
							mBean.setHref("no");
						} else {
							mBean.setHref(mBean_Car_Infos.getData().getStartcheck().get(i).getData().get(x).getHref()
									.toString());
						}
						mBean.setRemark(Integer.parseInt(mBean_Car_Infos.getData().getStartcheck().get(i).getData()
								.get(x).getRemark()));
						mBean.setResult(mBean_Car_Infos.getData().getStartcheck().get(i).getData().get(x).getResult()
								.toString());
						ReportList.add(mBean);
					}
				} else {
					mBean = new Bean_Car_Report();
					mBean.setName(mBean_Car_Infos.getData().getStartcheck().get(i).getName().toString());
					mBean.setCategory_id(mBean_Car_Infos.getData().getStartcheck().get(i).getCategory_id().toString());
					mBean.setId(mBean_Car_Infos.getData().getStartcheck().get(i).getId().toString());
					mBean.setTr(mBean_Car_Infos.getData().getStartcheck().get(i).getTr());
					mBean.setNewX(mBean_Car_Infos.getData().getStartcheck().get(i).getNewX().toString());
					mBean.setRemark(mBean_Car_Infos.getData().getStartcheck().get(i).getRemark());
					mBean.setResult(mBean_Car_Infos.getData().getStartcheck().get(i).getResult().toString());
					ReportList.add(mBean);
				}
			}
			intent = new Intent(this, Activity_Car_Report.class);
			b = new Bundle();
			b.putString("EVENT", "startcheck");
			intent.putExtras(b);
			startActivity(intent);
			break;
		// Road-test rows also replace a missing href with "no". Their sub-item remarks are passed
		// as returned, without parsing.
		case R.id.roadtestcheck:
			ReportList = new ArrayList<Bean_Car_Report>();
			for (int i = 0; i < mBean_Car_Infos.getData().getRoadtestcheck().size(); i++) {
				if (mBean_Car_Infos.getData().getRoadtestcheck().get(i).getData() != null) {
					for (int x = 0; x < mBean_Car_Infos.getData().getRoadtestcheck().get(i).getData().size(); x++) {
						mBean = new Bean_Car_Report();
						mBean.setName(mBean_Car_Infos.getData().getRoadtestcheck().get(i).getName().toString());
						mBean.setCategory_id(mBean_Car_Infos.getData().getRoadtestcheck().get(i).getCategory_id()
								.toString());
						mBean.setId(mBean_Car_Infos.getData().getRoadtestcheck().get(i).getId().toString());
						mBean.setTr(mBean_Car_Infos.getData().getRoadtestcheck().get(i).getTr());
						mBean.setNewX(mBean_Car_Infos.getData().getRoadtestcheck().get(i).getNewX().toString());
						if (mBean_Car_Infos.getData().getRoadtestcheck().get(i).getData().get(x).getHref() == null) {
							mBean.setHref("no");
						} else {
							mBean.setHref(mBean_Car_Infos.getData().getRoadtestcheck().get(i).getData().get(x)
									.getHref().toString());
						}
						mBean.setRemark(mBean_Car_Infos.getData().getRoadtestcheck().get(i).getData().get(x)
								.getRemark());
						mBean.setResult(mBean_Car_Infos.getData().getRoadtestcheck().get(i).getData().get(x)
								.getResult().toString());
						ReportList.add(mBean);
					}
				} else {
					mBean = new Bean_Car_Report();
					mBean.setName(mBean_Car_Infos.getData().getRoadtestcheck().get(i).getName().toString());
					mBean.setCategory_id(mBean_Car_Infos.getData().getRoadtestcheck().get(i).getCategory_id()
							.toString());
					mBean.setId(mBean_Car_Infos.getData().getRoadtestcheck().get(i).getId().toString());
					mBean.setTr(mBean_Car_Infos.getData().getRoadtestcheck().get(i).getTr());
					mBean.setNewX(mBean_Car_Infos.getData().getRoadtestcheck().get(i).getNewX().toString());
					mBean.setRemark(mBean_Car_Infos.getData().getRoadtestcheck().get(i).getRemark());
					mBean.setResult(mBean_Car_Infos.getData().getRoadtestcheck().get(i).getResult().toString());
					ReportList.add(mBean);
				}
			}
			intent = new Intent(this, Activity_Car_Report.class);
			b = new Bundle();
			b.putString("EVENT", "roadtestcheck");
			intent.putExtras(b);
			startActivity(intent);
			break;
		// Chassis-check rows copy href with toString, so every sub-item here must carry one.
		case R.id.chassischeck:
			ReportList = new ArrayList<Bean_Car_Report>();
			for (int i = 0; i < mBean_Car_Infos.getData().getChassischeck().size(); i++) {
				if (mBean_Car_Infos.getData().getChassischeck().get(i).getData() != null) {
					for (int x = 0; x < mBean_Car_Infos.getData().getChassischeck().get(i).getData()
							.size(); x++) {
						mBean = new Bean_Car_Report();
						mBean.setName(mBean_Car_Infos.getData().getChassischeck().get(i).getName()
								.toString());
						mBean.setCategory_id(mBean_Car_Infos.getData().getChassischeck().get(i)
								.getCategory_id().toString());
						mBean.setId(mBean_Car_Infos.getData().getChassischeck().get(i).getId().toString());
						mBean.setTr(mBean_Car_Infos.getData().getChassischeck().get(i).getTr());
						mBean.setNewX(mBean_Car_Infos.getData().getChassischeck().get(i).getNewX()
								.toString());
						mBean.setHref(mBean_Car_Infos.getData().getChassischeck().get(i).getData().get(x)
								.getHref().toString());
						mBean.setRemark(mBean_Car_Infos.getData().getChassischeck().get(i).getData().get(x)
								.getRemark());
						mBean.setResult(mBean_Car_Infos.getData().getChassischeck().get(i).getData().get(x)
								.getResult().toString());
						ReportList.add(mBean);
					}
				} else {
					mBean = new Bean_Car_Report();
					mBean.setName(mBean_Car_Infos.getData().getChassischeck().get(i).getName().toString());
					mBean.setCategory_id(mBean_Car_Infos.getData().getChassischeck().get(i)
							.getCategory_id().toString());
					mBean.setId(mBean_Car_Infos.getData().getChassischeck().get(i).getId().toString());
					mBean.setTr(mBean_Car_Infos.getData().getChassischeck().get(i).getTr());
					mBean.setNewX(mBean_Car_Infos.getData().getChassischeck().get(i).getNewX().toString());
					mBean.setRemark(mBean_Car_Infos.getData().getChassischeck().get(i).getRemark());
					mBean.setResult(mBean_Car_Infos.getData().getChassischeck().get(i).getResult()
							.toString());
					ReportList.add(mBean);
				}
			}
			intent = new Intent(this, Activity_Car_Report.class);
			b = new Bundle();
			b.putString("EVENT", "chassischeck");
			intent.putExtras(b);
			startActivity(intent);
			break;
		// Other-check rows use the same field handling as the chassis case.
		case R.id.othercheck:
			ReportList = new ArrayList<Bean_Car_Report>();
			for (int i = 0; i < mBean_Car_Infos.getData().getOthercheck().size(); i++) {
				if (mBean_Car_Infos.getData().getOthercheck().get(i).getData() != null) {
					for (int x = 0; x < mBean_Car_Infos.getData().getOthercheck().get(i).getData().size(); x++) {
						mBean = new Bean_Car_Report();
						mBean.setName(mBean_Car_Infos.getData().getOthercheck().get(i).getName().toString());
						mBean.setCategory_id(mBean_Car_Infos.getData().getOthercheck().get(i).getCategory_id()
								.toString());
						mBean.setId(mBean_Car_Infos.getData().getOthercheck().get(i).getId().toString());
						mBean.setTr(mBean_Car_Infos.getData().getOthercheck().get(i).getTr());
						mBean.setNewX(mBean_Car_Infos.getData().getOthercheck().get(i).getNewX().toString());
						mBean.setHref(mBean_Car_Infos.getData().getOthercheck().get(i).getData().get(x).getHref()
								.toString());
						mBean.setRemark(mBean_Car_Infos.getData().getOthercheck().get(i).getData().get(x).getRemark());
						mBean.setResult(mBean_Car_Infos.getData().getOthercheck().get(i).getData().get(x).getResult()
								.toString());
						ReportList.add(mBean);
					}
				} else {
					mBean = new Bean_Car_Report();
					mBean.setName(mBean_Car_Infos.getData().getOthercheck().get(i).getName().toString());
					mBean.setCategory_id(mBean_Car_Infos.getData().getOthercheck().get(i).getCategory_id().toString());
					mBean.setId(mBean_Car_Infos.getData().getOthercheck().get(i).getId().toString());
					mBean.setTr(mBean_Car_Infos.getData().getOthercheck().get(i).getTr());
					mBean.setNewX(mBean_Car_Infos.getData().getOthercheck().get(i).getNewX().toString());
					mBean.setRemark(mBean_Car_Infos.getData().getOthercheck().get(i).getRemark());
					mBean.setResult(mBean_Car_Infos.getData().getOthercheck().get(i).getResult().toString());
					ReportList.add(mBean);
				}
			}
			intent = new Intent(this, Activity_Car_Report.class);
			b = new Bundle();
			b.putString("EVENT", "othercheck");
			intent.putExtras(b);
			startActivity(intent);
			break;
		case R.id.activity_car_detail_make_btn:
			// The favorite status is asked for each time the menu opens. Its callback updates the
			// collection button that showMakePopupWindow creates below, along with STAUTS.
			xUtilsParams.getUserFavoriteStatusData(uuid, token, getUserFavoriteStatusBack);
			activity_car_detail_bottom_layout = (LinearLayout) findViewById(R.id.activity_car_detail_bottom_layout);
			showMakePopupWindow();
			// Gravity.BOTTOM with a y offset equal to the bottom bar's height places the menu just
			// above that bar. The bar is looked up here because the share button anchors to it as
			// well.
			make_popupWindow.showAtLocation(activity_car_detail_bottom_layout, Gravity.BOTTOM, 0,
					activity_car_detail_bottom_layout.getHeight());
			break;
		case R.id.down_car_report:
			if (token != null && !token.equals("")) {
				doewReport();
			} else {  
				intent = new Intent(this, Activity_Login.class);
				b = new Bundle();
				b.putInt("tag", 1);
				intent.putExtras(b);
				startActivity(intent);
			}
			break;
		case R.id.down_car_check_report:
			if (token != null && !token.equals("")) {
				downCheckReport();
			} else {
				intent = new Intent(this, Activity_Login.class);
				b = new Bundle();
				b.putInt("tag", 1);
				intent.putExtras(b);
				startActivity(intent);
			}
			break;
		case R.id.go_to_top:
			// Scrolling to the origin and hiding the button at once means the button does not wait
			// for the scroll listener's onTop.
			activity_car_detail_scrollview.scrollTo(0, 0);
			go_to_top.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 控件初始化
	 */
	private void findview() {
		// Binds the report text fields and registers this activity as click listener for the eight
		// inspection category labels, which widgetClick handles.
		title_name = (TextView) findViewById(R.id.title_name);
		car_component_re = (TextView) findViewById(R.id.car_component_re);
		car_tech_re = (TextView) findViewById(R.id.car_tech_re);
		car_accident_re = (TextView) findViewById(R.id.car_accident_re);
		is_watered_car = (TextView) findViewById(R.id.is_watered_car);
		is_fired_car = (TextView) findViewById(R.id.is_fired_car);
		company_full_address = (TextView) findViewById(R.id.company_full_address);
		review_time = (TextView) findViewById(R.id.review_time);
		appraise_name = (TextView) findViewById(R.id.appraise_name);
		company_name = (TextView) findViewById(R.id.company_name);
		testcar_name = (TextView) findViewById(R.id.testcar_name);
		othercheck = (TextView) findViewById(R.id.othercheck);
		othercheck.setOnClickListener(this);
		chassischeck = (TextView) findViewById(R.id.chassischeck);
		chassischeck.setOnClickListener(this);
		roadtestcheck = (TextView) findViewById(R.id.roadtestcheck);
		roadtestcheck.setOnClickListener(this);
		startcheck = (TextView) findViewById(R.id.startcheck);
		startcheck.setOnClickListener(this);
		incarcheck = (TextView) findViewById(R.id.incarcheck);
		incarcheck.setOnClickListener(this);
		motorcheck = (TextView) findViewById(R.id.motorcheck);
		motorcheck.setOnClickListener(this);
		bodycheck = (TextView) findViewById(R.id.bodycheck);
		bodycheck.setOnClickListener(this);
		// zhuangji_click is bound and registered again in findViewById by the same id. Both
		// assignments refer to the same view.
		zhuangji_click = (TextView) findViewById(R.id.zhuangji_click);
		zhuangji_click.setOnClickListener(this);
		car_component = (TextView) findViewById(R.id.car_component);
		car_tech = (TextView) findViewById(R.id.car_tech);
		car_accident = (TextView) findViewById(R.id.car_accident);
		car_comprehensive_evaluation = (TextView) findViewById(R.id.car_comprehensive_evaluation);
		car_publish_time = (TextView) findViewById(R.id.car_publish_time);
		activity_car_detail_car_info_date = (Button) findViewById(R.id.activity_car_detail_car_info_date);
		activity_car_detail_car_info_distance = (Button) findViewById(R.id.activity_car_detail_car_info_distance);
		activity_car_detail_auth_number = (TextView) findViewById(R.id.activity_car_detail_auth_number);
		activity_car_detail_name = (TextView) findViewById(R.id.activity_car_detail_name);
		activity_car_detail_car_info_price = (Button) findViewById(R.id.activity_car_detail_car_info_price);
	}

	/**
	 * viewPager页面变换监听事件
	 */
	private OnPageChangeListener myViewPagerListener = new OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// ViewPager positions start at 0 and the counter starts at 1, so position 2 shows "3".
			car_image_index.setText((position + 1) + "");
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	// 判断是否已收藏
	private CacheCallback getUserFavoriteStatusBack = new SimpleCallback() {
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			boolean is = JsonUtils.getBooleanFromJson(result, "success");
			if (is) {
				// The icon is drawn above the button text, in the top slot of the relative
				// compound drawables.
				int Status = JsonUtils.getIntFromJson(result, "status");
				if (Status == 0) {
					Activity_Car_Detail.this.STAUTS = 0;
					Drawable drawable = getResources().getDrawable(R.drawable.collection_false);
					activity_car_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
				} else {
					Activity_Car_Detail.this.STAUTS = 1;
					Drawable drawable = getResources().getDrawable(R.drawable.collection_true);
					activity_car_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
				}
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			super.onError(ex, isOnCallback);
		}

		@Override
		public void onFinished() {
			super.onFinished();
		}
	};

	// 收藏或取消收藏结果
	private CacheCallback getUserFavoriteBack = new SimpleCallback() {
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			Log.i("Collection", result.toString());
			// The success flag is read as a string and compared with "true", while the status
			// callback reads it as a boolean.
			boolean is = JsonUtils.getStringFromJson(result, "success").equals("true") ? true : false;
			if (is) {
				// ACTION tells which request this reply answers. Its outcome sets STAUTS, so the
				// next tap sends the opposite action.
				if (ACTION == 0) {
					showColSuccess(true);
					Drawable drawable = getResources().getDrawable(R.drawable.collection_true);
					activity_car_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
					Activity_Car_Detail.this.STAUTS = 1;
				} else {
					showColSuccess(false);
					Drawable drawable = getResources().getDrawable(R.drawable.collection_false);
					activity_car_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
					Activity_Car_Detail.this.STAUTS = 0;
				}
			} else {
				Toast.makeText(Activity_Car_Detail.this, JsonUtils.getStringFromJson(result, "msg"), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			Log.i("Collection", ex.toString());
			super.onError(ex, isOnCallback);
		}

		@Override
		public void onFinished() {
			super.onFinished();
		}
	};

	/**
	 * Parses the inspection data and reveals the panel. onFinished then fills its header fields
	 * whether the request succeeded or failed, as long as some data has been loaded.
	 */
	private CacheCallback getCarCheckReportBack = new SimpleCallback() {

		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			Log.i("TEST", result.toString());
			Gson gosn = new Gson();
			// A fresh parse replaces the previous data, so the category rows always come from the
			// last successful open.
			mBean_Car_Infos = gosn.fromJson(result, Bean_Car_Infos.class);
			car_text_report.setVisibility(View.VISIBLE);
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			super.onError(ex, isOnCallback);
		}

		@Override
		public void onFinished() {
			super.onFinished();
			// This fills the panel from mBean_Car_Infos, set in onSuccess above. Its three summary
			// lines come from mBean_CarReport, which only getCarReportBack sets. Whatever of the two
			// has not been loaded (its request failed) is left out, and the panel stays as it was.
			if (mBean_Car_Infos == null) {
				return;
			}
			testcar_name.setText(mBean_Car_Infos.getData().getCar_name().toString());
			company_name.setText(mBean_Car_Infos.getData().getCompany_name().toString());
			appraise_name.setText(mBean_Car_Infos.getData().getAppraise_name().toString());
			review_time.setText(mBean_Car_Infos.getData().getReview_time().toString());
			company_full_address.setText(mBean_Car_Infos.getData().getCompany_full_address().toString());
			if (mBean_CarReport == null) {
				return;
			}
			// The panel repeats the three summary lines of the report section and uses the same
			// format.
			car_accident_re.setText("检测" + mBean_CarReport.getData().getAccident().getCount() + "项    " + "正常"
					+ mBean_CarReport.getData().getAccident().getGood() + "项    " + "异常"
					+ mBean_CarReport.getData().getAccident().getBad() + "项");
			car_tech_re.setText("检测" + mBean_CarReport.getData().getTech().getCount() + "项    " + "正常"
					+ mBean_CarReport.getData().getTech().getGood() + "项    " + "异常"
					+ mBean_CarReport.getData().getTech().getBad() + "项");
			car_component_re.setText("检测" + mBean_CarReport.getData().getComponent().getCount() + "项    " + "正常"
					+ mBean_CarReport.getData().getComponent().getGood() + "项    " + "异常"
					+ mBean_CarReport.getData().getComponent().getBad() + "项");
		}
	};

	/**
	 * Builds both the swipe pager and the vertical image list from one parsed list. A tap on
	 * either opens the full-screen viewer.
	 */
	private CacheCallback getCarImageBack = new SimpleCallback() {
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			Gson gson = new Gson();
			mBean_Car_Info_Image = gson.fromJson(result, Bean_Car_Info_Image.class);
			viewpagerList = mBean_Car_Info_Image.getData();
			mAdapter_ViewPager = new Adapter_ViewPager(viewpagerList, Activity_Car_Detail.this);
			activity_viewpager.setAdapter(mAdapter_ViewPager);
			mAdapter_ViewPager.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v, int pos) {
					Intent intent = new Intent(Activity_Car_Detail.this, YActivity.class);
					// Only the index travels in the intent. The images themselves are reachable
					// through the static viewpagerList.
					intent.putExtra("index", pos);
					startActivity(intent);
				}
			});
			mAdapter_Car_Image = new Adapter_Car_Image(viewpagerList, Activity_Car_Detail.this);
			car_detail_listview.setAdapter(mAdapter_Car_Image);
			// Called after setAdapter so that the adapter's rows exist when the list's height is
			// worked out.
			YListViewManager.setListViewHeightBasedOnChildren(car_detail_listview);
			mAdapter_Car_Image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v, int pos) {
					Intent intent = new Intent(Activity_Car_Detail.this, YActivity.class);
					intent.putExtra("index", pos);
					startActivity(intent);
				}
			});
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			super.onError(ex, isOnCallback);
		}

		@Override
		public void onFinished() {
			super.onFinished();
			// The total comes from the list parsed in onSuccess. The index restarts at "1" to
			// match the first page of the new adapter. A failed request leaves both as they are.
			if (mBean_Car_Info_Image == null) {
				return;
			}
			// For example, 12 images set the total to "12" and the counter to "1".
			car_image_allnum.setText(viewpagerList.size() + "");
			car_image_index.setText("1");
		}
	};

	/**
	 * 车辆基本信息回调
	 */
	private CacheCallback getCarInfoCallBack = new SimpleCallback() {
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			Log.i("CARINFO", result.toString());
			Gson gson = new Gson();
			mBeanCarBasicInfo = gson.fromJson(result, BeanCarBasicInfo.class);
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			super.onError(ex, isOnCallback);
			// The field is static: an earlier car's info must not stand in for this one.
			mBeanCarBasicInfo = null;
		}

		@Override
		public void onFinished() {
			super.onFinished();
			// The report request is sent before the null check. It therefore goes out whether the
			// info request succeeded or failed.
			xUtilsParams.getCarReportData(uuid, getCarReportBack);
			if (mBeanCarBasicInfo == null) {
				return;
			}
			activity_car_detail_name.setText(mBeanCarBasicInfo.getData().getCar_name().toString());
			activity_car_detail_auth_number.setText(mBeanCarBasicInfo.getData().getAuth_number().toString());
			// The dealer's price is shown in 万 (units of ten thousand) and the distance in 公里.
			activity_car_detail_car_info_price.setText("经销商报价：" + mBeanCarBasicInfo.getData().getPrice().toString()
					+ "万");
			activity_car_detail_car_info_distance.setText(mBeanCarBasicInfo.getData().getDistance().toString() + "公里");
			// The first seven characters are kept and the character at index 4 becomes 年. For
			// example, "2015-06-18" gives "2015-06", then "2015年06", shown as "2015年06月上牌". The
			// value must have at least seven characters.
			String register_time = mBeanCarBasicInfo.getData().getRegister_time().toString().substring(0, 7);
			StringBuilder sb = new StringBuilder(register_time);
			sb.replace(4, 5, "年");
			activity_car_detail_car_info_date.setText(sb.toString() + "月上牌");
			title_name.setText(mBeanCarBasicInfo.getData().getCar_name().toString());
		}
	};

	/**
	 * 获取车辆报告
	 */
	private CacheCallback getCarReportBack = new SimpleCallback() {
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			super.onError(ex, isOnCallback);
		}

		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			Gson gson = new Gson();
			mBean_CarReport = gson.fromJson(result, Bean_CarReport.class);
		}

		@Override
		public void onFinished() {
			super.onFinished();
			// A failed request leaves mBean_CarReport null unless an earlier load set it, and the
			// section then keeps its layout text.
			if (mBean_CarReport == null) {
				return;
			}
			car_publish_time.setText(mBean_CarReport.getData().getPublish_time().toString());
			car_comprehensive_evaluation.setText(mBean_CarReport.getData().getComprehensive_evaluation().toString());
			car_accident.setText("检测" + mBean_CarReport.getData().getAccident().getCount() + "项    " + "正常"
					+ mBean_CarReport.getData().getAccident().getGood() + "项    " + "异常"
					+ mBean_CarReport.getData().getAccident().getBad() + "项");
			car_tech.setText("检测" + mBean_CarReport.getData().getTech().getCount() + "项    " + "正常"
					+ mBean_CarReport.getData().getTech().getGood() + "项    " + "异常"
					+ mBean_CarReport.getData().getTech().getBad() + "项");
			car_component.setText("检测" + mBean_CarReport.getData().getComponent().getCount() + "项    " + "正常"
					+ mBean_CarReport.getData().getComponent().getGood() + "项    " + "异常"
					+ mBean_CarReport.getData().getComponent().getBad() + "项");
		}
	};

	/*
	 * 弹框生成
	 */
	private void showMakePopupWindow() {
		// 一个自定义的布局，作为显示的内容
		View view = this.getLayoutInflater().inflate(R.layout.popupwindow_detail_make, null);
		// 构造一个PopupWindow，参数依次是view，宽，高
		make_popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// This overrides the WRAP_CONTENT height given to the constructor: one eighth of the
		// display, so a 1920 px screen gives 240 px.
		make_popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight() * 1 / 8);
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		view.getMeasuredWidth();
		view.getMeasuredHeight();
		// activity_car_collection is replaced with each rebuild. The favorite callbacks always
		// paint the button in the menu shown last.
		activity_car_collection = (Button) view.findViewById(R.id.activity_car_collection);
		activity_car_collection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-in tap sends the action opposite to STAUTS: 0 adds and 1 removes.
				// Without a token the login screen opens instead. The menu is dismissed in every
				// case.
				if (token != null && !token.equals("")) {
					if (Activity_Car_Detail.this.STAUTS == 0) {
						ACTION = 0;
						xUtilsParams.getUserFavoriteData(uuid, token, ACTION, getUserFavoriteBack);
					} else {
						ACTION = 1;
						xUtilsParams.getUserFavoriteData(uuid, token, ACTION, getUserFavoriteBack);
					}
				} else {
					Intent intent = new Intent(Activity_Car_Detail.this, Activity_Login.class);
					Bundle b = new Bundle();
					b.putInt("tag", 1);
					intent.putExtras(b);
					startActivity(intent);
				}
				make_popupWindow.dismiss();
			}
		});
		activity_car_share = (Button) view.findViewById(R.id.activity_car_share);
		activity_car_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// detail_layout is shown while the share popup is open and hidden again by that
				// popup's dismiss listener.
				detail_layout = (RelativeLayout) findViewById(R.id.detail_layout_rel);
				make_popupWindow.dismiss();
				// 车辆信息没有加载成功时，没有可分享的车名
				if (mBeanCarBasicInfo == null) {
					return;
				}
				detail_layout.setVisibility(View.VISIBLE);
				showPopupWindow();
				popupWindow.showAtLocation(activity_car_detail_bottom_layout, Gravity.BOTTOM, 0, 0);
			}
		});
		make_popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		make_popupWindow.setTouchable(true);
		make_popupWindow.setFocusable(true);
		// Giving the popup a background drawable while it is focusable lets a touch outside it or
		// the back key dismiss it.
		make_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		make_popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch reach the popup's own views as usual.
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		// Re-reading the token here picks up a login completed on Activity_Login when the user
		// returns. Later taps then skip the login redirect.
		SharedPreferences sPreferences = this.getSharedPreferences("uc.login.info", MODE_PRIVATE);
		token = sPreferences.getString("uc.login.token", "");
		super.onResume();
	}

	/**
	 * Opens the one-key share dialog for one platform. The callback fills title, text, image and
	 * link per platform, and only the moments branch uses the car name as title, which needs the
	 * basic info loaded.
	 */
	private void showShare(String platform, final String imgUrl, final String htmlUrl) {
		final OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setDialogMode();
		oks.setPlatform(platform);
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if (platform.equals(SinaWeibo.NAME)) {
					oks.setImageUrl(imgUrl);
					oks.setTitle("分享好车");
					oks.setText("分享好车");
					Log.i("HTMLURL", htmlUrl.toString());
				}
				if (platform.equals(Wechat.NAME)) {
					oks.setImageUrl(imgUrl);
					oks.setTitle("分享好车");
					oks.setText("分享好车");
					oks.setUrl(htmlUrl);
					Log.i("HTMLURL", htmlUrl.toString());
				}
				if (platform.equals(WechatMoments.NAME)) {
					oks.setImageUrl(imgUrl);
					oks.setTitle(mBeanCarBasicInfo.getData().getCar_name().toString());
					oks.setText("分享好车");
					oks.setUrl(htmlUrl);
					oks.setTitleUrl(htmlUrl);
					Log.i("HTMLURL", htmlUrl.toString());
				}
			}
		});
		oks.show(this);
		Log.i("HTMLURL", htmlUrl.toString());
	}

	/*
	 * 弹框生成分享
	 */
	/**
	 * The image URL is the site prefix plus the first image's path. A car without images (or whose
	 * images did not load) is shared without one.
	 */
	private void setShareImage(Platform.ShareParams sp) {
		if (mBean_Car_Info_Image != null && mBean_Car_Info_Image.getData().size() != 0) {
			sp.setImageUrl("http://www.carsite.example/"
					+ mBean_Car_Info_Image.getData().get(0).getPath().toString());
		}
	}

	/**
	 * The share popup spans the display width and four tenths of its height; a 1080 x 1920 screen
	 * gives 1080 x 768. Each icon builds its own share parameters.
	 */
	private void showPopupWindow() {
		// 一个自定义的布局，作为显示的内容
		View view = this.getLayoutInflater().inflate(R.layout.share_popupwindow, null);
		// 构造一个PopupWindow，参数依次是view，宽，高
		popupWindow = new PopupWindow(view, this.getWindowManager().getDefaultDisplay().getWidth(),
				(this.getWindowManager().getDefaultDisplay().getHeight()) * 4 / 10);
		ImageView share_weixin = (ImageView) view.findViewById(R.id.share_weixin);
		share_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares a web page: SHAREURL as link and title link, the car name as text, and
				// the first image when one is loaded.
				Platform.ShareParams sp = new Wechat.ShareParams();
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setUrl(SHAREURL);
				sp.setText(mBeanCarBasicInfo.getData().getCar_name().toString());
				sp.setTitleUrl(SHAREURL);
				setShareImage(sp);
				Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
				weixin.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform platform, int i, Throwable throwable) {

					}

					@Override
					public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
					}

					@Override
					public void onCancel(Platform platform, int i) {

					}
				});
				weixin.share(sp);
			}
		});
		ImageView share_weibo = (ImageView) view.findViewById(R.id.share_weibo);
		share_weibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Weibo is authorised first. The post is built and sent only in onComplete, so it
				// happens only after authorisation succeeds. An error shows the throwable's text
				// in a toast.
				final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				weibo.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform platform, int i, Throwable throwable) {
						Toast.makeText(Activity_Car_Detail.this, throwable.toString(), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
						Platform.ShareParams sp = new SinaWeibo.ShareParams();
						sp.setText(mBeanCarBasicInfo.getData().getCar_name().toString() + "@" + SHAREURL);
						setShareImage(sp);
						sp.setTitleUrl(SHAREURL);
						weibo.share(sp);
					}

					@Override
					public void onCancel(Platform platform, int i) {
					}
				});
				weibo.authorize();
			}
		});
		ImageView share_weixin_timeline = (ImageView) view.findViewById(R.id.share_weixin_timeline);
		share_weixin_timeline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same parameters as the chat share, sent through the moments platform instead.
				Platform.ShareParams sp = new WechatMoments.ShareParams();
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setUrl(SHAREURL);
				sp.setText(mBeanCarBasicInfo.getData().getCar_name().toString());
				sp.setTitleUrl(SHAREURL);
				setShareImage(sp);
				Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
				weixin.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform platform, int i, Throwable throwable) {

					}

					@Override
					public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
					}

					@Override
					public void onCancel(Platform platform, int i) {

					}
				});
				weixin.share(sp);
			}
		});
		ImageView mImageView = (ImageView) view.findViewById(R.id.close);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// Dismissing by the close icon, by back, or by an outside touch hides detail_layout again.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				detail_layout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 下载认证报告
	 */
	private void doewReport() {
		// The toast only announces the start. The result toast comes from back once the bytes
		// arrive.
		Toast.makeText(this, "正在下载报告，下载成功提示您", Toast.LENGTH_SHORT).show();
		// Sends getCarAuthReportData for this car with the token. It is reached from
		// down_car_report, and the bytes arrive in back.
		reportName = "认证报告";
		xUtilsParams.getCarAuthReportData(uuid, token, back);
	}
	/**
	 * 下载检测报告
	 */
	private void downCheckReport() {
		Toast.makeText(this, "正在下载报告，下载成功提示您", Toast.LENGTH_SHORT).show();
		// Sends getCarDownCheckReportData for this car with the token. It is reached from
		// down_car_check_report and shares back with the other download.
		reportName = "检测报告";
		xUtilsParams.getCarDownCheckReportData(uuid, token, back);
	}
	// 报告图片下载回调，保存为jpg文件
	private Callback.CacheCallback<byte[]> back = new Callback.CacheCallback<byte[]>() {
		@Override
		public boolean onCache(byte[] result) {
			// Returning false makes the request go to the network even when a cached copy exists.
			return false;
		}
		@Override
		public void onSuccess(byte[] result) {
			// The bytes are decoded to a bitmap and then written out again as JPEG at quality 90,
			// whatever format they arrived in.
			Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
			// Both report downloads share this callback and getPhotopath; the file name carries the
			// report last asked for, so the two reports are kept side by side.
			File f = new File(getPhotopath());
			// An existing file with the same name is removed first, so downloading the same report
			// twice keeps only the latest copy.
			if (f.exists()) {
				f.delete();
			}
			try {
				FileOutputStream out = new FileOutputStream(f);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				out.close();
				Toast.makeText(Activity_Car_Detail.this, "下载完毕！请到ucrz文件中查看", Toast.LENGTH_SHORT).show();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(Activity_Car_Detail.this, "报告下载失败", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(Activity_Car_Detail.this, "报告下载失败", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			Log.i("BYTE", "heheehee=====================================");
			Toast.makeText(Activity_Car_Detail.this, "报告下载失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
		}

		@Override
		public void onFinished() {

		}
	};
	/**
	 * Builds the target path from the car name and reportName. It reads mBeanCarBasicInfo, so the
	 * basic info must be loaded when the bytes arrive.
	 */
	private String getPhotopath() {

		// The name is the car name plus the report's name and .jpg, with '/' and the platform
		// separator replaced by '_' so it cannot point into a subfolder. For example, "A/B" gives
		// "A_B认证报告.jpg".
		imageName = (mBeanCarBasicInfo.getData().getCar_name() + reportName + ".jpg").replace('/', '_')
				.replace(File.separatorChar, '_');
		// 创建文件夹
		File file = new File(pathUrl);
		// mkdirs returns false when the folder already exists. The result is not checked, and the
		// path is returned either way.
		file.mkdirs();
		return pathUrl + imageName;
	}
}
