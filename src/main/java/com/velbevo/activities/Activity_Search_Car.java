/*
 * Shows car search results for a keyword typed here or passed in by the starting intent, with a
 * Fragment_car doing the actual query. The keyword reaches the fragment only through the shared
 * Contacts maps: each search writes it under "key" in Screen_car, and usually in
 * Screen_Default_Choice_car, then calls the fragment's no-argument searchData. Leaving through the
 * back button or the hardware back key resets the fragment's filter fields and the shared car
 * filter indexes before finishing. onDestroy then clears both maps and searches once more, so the
 * fragment is left with no keyword.
 */
package com.velbevo.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velbevo.R;
import com.velbevo.entities.Bean_SearchHistory;
import com.velbevo.fragments.Fragment_car;
import com.velbevo.utils.Contacts;
import com.velbevo.utils.FragTools;
import com.velbevo.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class Activity_Search_Car extends FragmentActivity implements
		View.OnClickListener {
	private List<Bean_SearchHistory> histories;

	private RelativeLayout activity_input_search_car_back;
	private Button activity_input_search_car_btn;
	private EditText activity_search_car_edit;
	private Fragment_car fragment_public_car;
	private Button activity_search_clear_edit;
	private Activity_Input_Search activity_input_search;
	/**
	 * Recomputed on every search: true when the typed text already matches an entry in
	 * Contacts.histories, so that entry is not saved a second time.
	 */
	private boolean hasSameData = false;
	private Bundle bundle;
	private String SearchK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_search_car);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("INPUT");
		// Must stay paired with the unregisterReceiver call in onDestroy.
		registerReceiver(receiver, filter);// 注册Broadcast Receiver
		initView();
		activity_input_search = new Activity_Input_Search();
		bundle = getIntent().getExtras();
		// The starting intent must carry a non-null "search_key" string, which may be empty; a
		// missing extras bundle or key throws NullPointerException here or at the equals below.
		SearchK = bundle.getString("search_key");
		if (!SearchK.equals("")) {
			activity_search_car_edit.setText(SearchK);
			Contacts.Screen_car.put("key", SearchK.toString());
		}
		if (fragment_public_car == null) {
			fragment_public_car = new Fragment_car();
			FragTools.addFragmetWithAnim(getSupportFragmentManager(),
					fragment_public_car,
					R.id.activity_input_search_car_frame);
		} else {
			FragTools.showFragment(getSupportFragmentManager(),
					fragment_public_car);
		}

		// searchData takes no argument, so the keyword has to be in both shared maps before it is
		// called.
		if (!SearchK.equals("")) {
			Contacts.Screen_car.put("key", SearchK);
			Contacts.Screen_Default_Choice_car.put("key", SearchK);
			fragment_public_car.searchData();
		}

	}

	/**
	 * Any "INPUT" broadcast empties the text box, which also hides the clear button through the
	 * watcher; the keyword stored in Contacts is left as it is.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			activity_search_car_edit.setText("");
		}
	};

	/**
	 * 初始化控件
	 */
	private void initView() {
		activity_search_clear_edit = (Button) findViewById(R.id.activity_search_clear_edit);
		activity_search_clear_edit.setOnClickListener(this);

		activity_input_search_car_back = (RelativeLayout) this
				.findViewById(R.id.activity_input_search_car_back);
		activity_input_search_car_back.setOnClickListener(this);

		activity_search_car_edit = (EditText) this
				.findViewById(R.id.activity_search_car_edit);
		activity_search_car_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
															int count) {
				// The clear button appears on any non-empty change and is hidden in
				// afterTextChanged once the text is empty; setting "" from code hides it the same
				// way.
				if (s.length() > 0) {
					activity_search_clear_edit.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
																		int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					activity_search_clear_edit.setVisibility(View.GONE);
				}
			}
		});

		activity_input_search_car_btn = (Button) this
				.findViewById(R.id.activity_input_search_car_btn);
		activity_input_search_car_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_input_search_car_back:// 返回
			// Puts the fragment's filter fields and the shared Contacts car filter state back to
			// defaults, so nothing from this search stays in the shared state after finish.
			fragment_public_car.mpopupWindow_screen.dismiss();
			fragment_public_car.province_id = "";
			fragment_public_car.make_id = "";
			fragment_public_car.model_id = "";
			fragment_public_car.trim_id = "";
			fragment_public_car.k = "";
			fragment_public_car.price_l = "";
			fragment_public_car.disance_l = "";
			fragment_public_car.year_l = "";
			fragment_public_car.output_volume_l = "";
			fragment_public_car.price_u = "";
			fragment_public_car.distance_u = "";
			fragment_public_car.year_u = "";
			fragment_public_car.output_volume_u = "";
			fragment_public_car.sort = "";
			fragment_public_car.method = "";
			fragment_public_car.agencyNo = "";
			fragment_public_car.form = "";
			fragment_public_car.transmission = "";
			fragment_public_car.admission = "";
			fragment_public_car.color = "";
			Contacts.sort_index_car = 0;
			Contacts.price_index_car = 0;
			Contacts.mileage_index_car = 0;
			Contacts.year_index_car = 0;
			Contacts.output_index_car = 0;
			Contacts.rank_index_car = 0;
			Contacts.way_index_car = 0;
			Contacts.type_index_car = 0;
			Contacts.color_index_car = 0;
			Contacts.Screen_car.clear();
			Contacts.ScreenNum = 0;
			Contacts.Screen_Default_Choice_car.clear();
			Contacts.popup_brand_key = "";
			Contacts.popup_make_id = "";
			Contacts.popup_style_id = "";
			Contacts.popup_sid = "";
			Contacts.fragment_public_car_mode = true;
			Contacts.popupwindow_sort_on_car = false;

			finish();

			break;
		case R.id.activity_input_search_car_btn:// 搜索
			activity_input_search = new Activity_Input_Search();
			// Empty text skips the history save but still falls through to the search below, which
			// then runs with an empty keyword.
			if (StringUtils.isEmpty(activity_search_car_edit.getText()
					.toString())) {
			} else {
				hasSameData = false;
				if (Contacts.histories.size() != 0) {
					// Exact, case-sensitive scan: with histories holding "bmw", typing "bmw" sets
					// hasSameData and nothing is saved, while "BMW" or "audi" is saved.
					for (int i = 0; i < Contacts.histories.size(); i++) {
						if (activity_search_car_edit.getText().toString()
								.equals(Contacts.histories.get(i).getHistory()))
							hasSameData = true;
					}
				}
				if (!hasSameData) {
					activity_input_search.INTENT_FLAG = Contacts.SEARCH_CAR;
					activity_input_search.saveData(activity_search_car_edit
							.getText().toString());

				}
			}
			Contacts.Screen_Default_Choice_car.put("key", activity_search_car_edit
					.getText().toString());
			Contacts.Screen_car.put("key", activity_search_car_edit
					.getText().toString());
			fragment_public_car.searchData();
			fragment_public_car.showNum();
			break;
		case R.id.activity_search_clear_edit:
			// Only Screen_car is updated here, so Screen_Default_Choice_car keeps the previous
			// keyword until the next search or exit.
			activity_search_car_edit.setText("");
			Contacts.Screen_car.put("key", activity_search_car_edit
					.getText().toString());
			fragment_public_car.searchData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// If the shared keyword is missing or empty on resume, the box is emptied so its text
		// matches Contacts.Screen_car.
		if (Contacts.Screen_car.get("key") == null
				|| Contacts.Screen_car.get("key").toString().equals("")) {
			activity_search_car_edit.setText("");
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// 手机返回键与“返回”一样复原筛选条件
		onClick(activity_input_search_car_back);
	}

	@Override
	protected void onDestroy() {
		Log.i("DESTORY", "DESTORY");
		// Both maps are cleared before the final searchData, so the fragment reloads without this
		// screen's keyword.
		if (Contacts.Screen_Default_Choice_car.size() != 0) {
			Contacts.Screen_Default_Choice_car.clear();
			Log.i("DESTORY", "CLEAR_DEFAULT");
		}
		if (Contacts.Screen_car.size() != 0) {
			Contacts.Screen_car.clear();
			Log.i("DESTORY", "CLEAR_SCREEN");
		}
		fragment_public_car.searchData();
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
