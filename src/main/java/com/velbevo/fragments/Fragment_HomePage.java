/*
 * Builds the home screen and turns each tap into navigation. The more button, search box,
 * advertisement strip and event image open fixed screens, while three groups of shortcut buttons
 * start Activity_Search_Car with a preset filter. findViewsById binds the header views and then
 * calls getButton to bind the shortcut buttons, registering the fragment itself as their click
 * listener, and onClickEvent switches on the clicked view's id. Brand buttons pass their own label
 * as the search keyword and also store it in the shared static Contacts.SEARCH_KEY_WORD. Price and
 * mileage buttons instead hand their label to a fresh Screen_count_car and pass an empty keyword.
 */
package com.velbevo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.activities.Activity_About_us;
import com.velbevo.activities.Activity_Event;
import com.velbevo.activities.Activity_Input_Search;
import com.velbevo.activities.Activity_Search_Car;
import com.velbevo.bases.BaseFragment;
import com.velbevo.utils.Contacts;
import com.velbevo.utils.IntentUtils;
import com.velbevo.utils.Screen_count_car;

/*
 * 说明：
 * 		首页的fragment界面
 */
public class Fragment_HomePage extends BaseFragment {
	// 加载布局
	private View rootview;
	/**
	 * Bound but given no listener, so taps on the title image do nothing here.
	 */
	private ImageView fragment_homepage_title_img;
	// 更多按钮
	private TextView frag_home_more_btn;
	// 搜索框
	private EditText frag_home_search;
	// 广告图片
	private LinearLayout frag_home_advertisement;
	/**
	 * Mileage shortcuts; their labels, not their ids, are what getMileage receives.
	 */
	private Button home_btn_1km, home_btn_3km;// 公里数
	private Button home_btn_6km, home_btn_10km;// 公里数
	private Button home_btn_11km;// 公里数
	/**
	 * Brand shortcuts; each label becomes the search keyword.
	 */
	private Button home_btn_public;// 品牌
	private Button home_btn_baoma;// 品牌
	private Button home_btn_aodi;// 品牌
	private Button home_btn_fengtian;// 品牌
	private Button home_btn_bentian;// 品牌
	private Button home_btn_benchi;// 品牌
	private Button home_btn_bieke;// 品牌
	private Button home_btn_fute;// 品牌
	/**
	 * Price shortcuts; each label is passed to getPrice.
	 */
	private Button home_btn_5wan;// 价格
	private Button home_btn_10wan;// 价格
	private Button home_btn_15wan;// 价格
	private Button home_btn_20wan;// 价格
	private Button home_btn_25wan;// 价格
	private Button home_btn_30wan;// 价格
	private Button home_btn_35wan;// 价格
	private Button home_btn_40wan;// 价格
	/**
	 * Replaced by a new instance on every price or mileage tap, so this field carries no filter
	 * state from one tap to the next.
	 */
	private Screen_count_car screen_count;
	private ImageView event;

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		rootview = inflater.inflate(R.layout.fragment_homepage, container,
				false);
		return rootview;
	}

	@Override
	protected void findViewsById(View view) {
		fragment_homepage_title_img = (ImageView) view
				.findViewById(R.id.fragment_homepage_title_img);
		frag_home_more_btn = (TextView) view
				.findViewById(R.id.frag_home_more_btn);
		frag_home_more_btn.setOnClickListener(this);
		// 搜索框
		frag_home_search = (EditText) view.findViewById(R.id.frag_home_search);
		frag_home_search.setOnClickListener(this);
		frag_home_advertisement = (LinearLayout) view
				.findViewById(R.id.frag_home_advertisement);
		// The whole advertisement layout is the click target, not an inner image.
		frag_home_advertisement.setOnClickListener(this);
		event = (ImageView) view.findViewById(R.id.event);
		event.setOnClickListener(this);
		// getButton must run here, after inflation, because it looks up every shortcut button in
		// the same view; an id missing from the layout makes findViewById return null and the
		// following setOnClickListener throw.
		getButton(view);
	}

	@Override
	protected void setListener() {
	}

	// 寻找按钮的id
	private void getButton(View v) {
		// Each lookup is followed at once by registering this fragment as listener; a button bound
		// without that call would render but never reach onClickEvent.
		home_btn_1km = (Button) v.findViewById(R.id.home_btn_1km);
		home_btn_1km.setOnClickListener(this);
		home_btn_3km = (Button) v.findViewById(R.id.home_btn_3km);
		home_btn_3km.setOnClickListener(this);
		home_btn_6km = (Button) v.findViewById(R.id.home_btn_6km);
		home_btn_6km.setOnClickListener(this);
		home_btn_10km = (Button) v.findViewById(R.id.home_btn_10km);
		home_btn_10km.setOnClickListener(this);
		home_btn_11km = (Button) v.findViewById(R.id.home_btn_11km);
		home_btn_11km.setOnClickListener(this);

		// Registration order has no effect on behaviour, since dispatch happens by id in
		// onClickEvent.
		home_btn_5wan = (Button) v.findViewById(R.id.home_btn_5wan);
		home_btn_5wan.setOnClickListener(this);
		home_btn_10wan = (Button) v.findViewById(R.id.home_btn_10wan);
		home_btn_10wan.setOnClickListener(this);
		home_btn_15wan = (Button) v.findViewById(R.id.home_btn_15wan);
		home_btn_15wan.setOnClickListener(this);
		home_btn_20wan = (Button) v.findViewById(R.id.home_btn_20wan);
		home_btn_20wan.setOnClickListener(this);
		home_btn_25wan = (Button) v.findViewById(R.id.home_btn_25wan);
		home_btn_25wan.setOnClickListener(this);
		home_btn_30wan = (Button) v.findViewById(R.id.home_btn_30wan);
		home_btn_30wan.setOnClickListener(this);
		home_btn_35wan = (Button) v.findViewById(R.id.home_btn_35wan);
		home_btn_35wan.setOnClickListener(this);
		home_btn_40wan = (Button) v.findViewById(R.id.home_btn_40wan);
		home_btn_40wan.setOnClickListener(this);
		home_btn_public = (Button) v.findViewById(R.id.home_btn_public);
		home_btn_public.setOnClickListener(this);
		home_btn_aodi = (Button) v.findViewById(R.id.home_btn_aodi);
		home_btn_aodi.setOnClickListener(this);
		home_btn_baoma = (Button) v.findViewById(R.id.home_btn_baoma);
		home_btn_baoma.setOnClickListener(this);
		home_btn_benchi = (Button) v.findViewById(R.id.home_btn_benchi);
		home_btn_benchi.setOnClickListener(this);
		home_btn_fengtian = (Button) v.findViewById(R.id.home_btn_fengtian);
		home_btn_fengtian.setOnClickListener(this);
		home_btn_bentian = (Button) v.findViewById(R.id.home_btn_bentian);
		home_btn_bentian.setOnClickListener(this);
		home_btn_fute = (Button) v.findViewById(R.id.home_btn_fute);
		home_btn_fute.setOnClickListener(this);
		home_btn_bieke = (Button) v.findViewById(R.id.home_btn_bieke);
		home_btn_bieke.setOnClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		// Each case builds its own Bundle, so extras from one shortcut never leak into another
		// launch.
		switch (v.getId()) {
		// The more button opens the full search list with an empty keyword, so no brand is
		// preselected.
		case R.id.frag_home_more_btn:
			Bundle bundle2 = new Bundle();
			bundle2.putString("search_key", "");
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, bundle2);
			break;
		// The advertisement strip and the event image start their screens directly with an Intent
		// and pass no extras.
		case R.id.frag_home_advertisement:
			Intent intent = new Intent(getActivity(), Activity_About_us.class);
			startActivity(intent);
			break;
		case R.id.event:
			startActivity(new Intent(getActivity(), Activity_Event.class));
			break;
		// Tapping the search box never lets the user type here; it opens Activity_Input_Search
		// flagged with SEARCH_CAR.
		case R.id.frag_home_search:
			Bundle bundle = new Bundle();
			bundle.putInt(Contacts.INTENT_FLAG, Contacts.SEARCH_CAR);
			IntentUtils.startToActivity(getActivity(),
					Activity_Input_Search.class, bundle);
			break;

		// 品牌：按钮文字作为搜索关键字
		case R.id.home_btn_public:
			// The exact text shown on the button, including any spaces, becomes both
			// Contacts.SEARCH_KEY_WORD and the search_key extra, so changing the label in the
			// layout changes the query.
			Bundle btn_public = new Bundle();
			// The static field is overwritten on each brand tap, so it holds only the most
			// recently chosen brand; price and mileage taps leave it unchanged.
			Contacts.SEARCH_KEY_WORD = home_btn_public.getText().toString();
			btn_public.putString("search_key",
					Contacts.SEARCH_KEY_WORD);
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_public);
			break;
		// Same pattern as the first brand case; only the source button differs.
		case R.id.home_btn_baoma:
			Bundle btn_baoma = new Bundle();
			Contacts.SEARCH_KEY_WORD = home_btn_baoma.getText().toString();
			btn_baoma.putString("search_key",
					Contacts.SEARCH_KEY_WORD);
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_baoma);
			break;
		case R.id.home_btn_aodi:
			Bundle btn_aodi = new Bundle();
			Contacts.SEARCH_KEY_WORD = home_btn_aodi.getText().toString();
			btn_aodi.putString("search_key",
					Contacts.SEARCH_KEY_WORD);
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_aodi);
			break;
		case R.id.home_btn_fengtian:
			Bundle btn_fengtian = new Bundle();
			Contacts.SEARCH_KEY_WORD = home_btn_fengtian.getText()
					.toString();
			btn_fengtian.putString("search_key",
					Contacts.SEARCH_KEY_WORD);
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_fengtian);
			break;
		case R.id.home_btn_bentian:
			Bundle btn_bentian = new Bundle();
			Contacts.SEARCH_KEY_WORD = home_btn_bentian.getText().toString();
			btn_bentian.putString("search_key",
					Contacts.SEARCH_KEY_WORD);
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_bentian);
			break;
		case R.id.home_btn_benchi:
			Bundle btn_benchi = new Bundle();
			Contacts.SEARCH_KEY_WORD = home_btn_benchi.getText().toString();
			btn_benchi.putString("search_key",
					Contacts.SEARCH_KEY_WORD);
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_benchi);
			break;
		case R.id.home_btn_bieke:
			Bundle btn_bieke = new Bundle();
			Contacts.SEARCH_KEY_WORD = home_btn_bieke.getText().toString();
			btn_bieke.putString("search_key",
					Contacts.SEARCH_KEY_WORD);
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_bieke);
			break;
		case R.id.home_btn_fute:
			Bundle btn_fute = new Bundle();
			Contacts.SEARCH_KEY_WORD = home_btn_fute.getText().toString();
			btn_fute.putString("search_key",
					Contacts.SEARCH_KEY_WORD);
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_fute);
			break;
		// 价格(5wan, 10wan, 15wan, 20wan, 25wan, 30wan, 35wan, 40wan)
		case R.id.home_btn_5wan:

			// A new Screen_count_car is created per tap and the button label is handed to getPrice
			// unparsed; the Bundle carries an empty search_key, so in this code the chosen price
			// travels only through that getPrice call.
			screen_count = new Screen_count_car();
			screen_count.getPrice(home_btn_5wan.getText().toString());
			Bundle btn_5wan = new Bundle();
			// The empty keyword keeps a brand out of the extra, while Contacts.SEARCH_KEY_WORD
			// still holds whatever brand was last tapped.
			btn_5wan.putString("search_key", "");
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_5wan);
			break;
		// The remaining price cases repeat the first and differ only in which button's label is
		// read; a new price tier needs a field, a getButton binding and a case here.
		case R.id.home_btn_10wan:

			screen_count = new Screen_count_car();
			screen_count.getPrice(home_btn_10wan.getText().toString());
			Bundle btn_10wan = new Bundle();
			btn_10wan.putString("search_key", "");
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_10wan);
			break;
		case R.id.home_btn_15wan:

			screen_count = new Screen_count_car();
			screen_count.getPrice(home_btn_15wan.getText().toString());
			Bundle btn_15wan = new Bundle();
			btn_15wan.putString("search_key", "");
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_15wan);
			break;
		case R.id.home_btn_20wan:

			screen_count = new Screen_count_car();
			screen_count.getPrice(home_btn_20wan.getText().toString());
			Bundle btn_20wan = new Bundle();
			btn_20wan.putString("search_key", "");
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_20wan);
			break;
		case R.id.home_btn_25wan:

			screen_count = new Screen_count_car();
			screen_count.getPrice(home_btn_25wan.getText().toString());
			Bundle btn_25wan = new Bundle();
			btn_25wan.putString("search_key", "");
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_25wan);
			break;
		case R.id.home_btn_30wan:

			screen_count = new Screen_count_car();
			screen_count.getPrice(home_btn_30wan.getText().toString());
			Bundle btn_30wan = new Bundle();
			btn_30wan.putString("search_key", "");
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_30wan);
			break;
		case R.id.home_btn_35wan:

			screen_count = new Screen_count_car();
			screen_count.getPrice(home_btn_35wan.getText().toString());
			Bundle btn_35wan = new Bundle();
			btn_35wan.putString("search_key", "");
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_35wan);
			break;
		case R.id.home_btn_40wan:

			screen_count = new Screen_count_car();
			screen_count.getPrice(home_btn_40wan.getText().toString());
			Bundle btn_40wan = new Bundle();
			btn_40wan.putString("search_key", "");
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_40wan);
			break;
		// 里程数（1km, 3km, 6km, 10km, 11km）
		case R.id.home_btn_1km:

			// Mileage cases mirror the price cases but call getMileage instead of getPrice.
			screen_count = new Screen_count_car();
			screen_count.getMileage(home_btn_1km.getText().toString());
			Bundle btn_1km = new Bundle();
			btn_1km.putString("search_key", "");
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_1km);
			break;
		case R.id.home_btn_3km:

			screen_count = new Screen_count_car();
			screen_count.getMileage(home_btn_3km.getText().toString());
			Bundle btn_3km = new Bundle();
			btn_3km.putString("search_key", "");
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_3km);
			break;
		case R.id.home_btn_6km:

			screen_count = new Screen_count_car();
			screen_count.getMileage(home_btn_6km.getText().toString());
			Bundle btn_6km = new Bundle();
			btn_6km.putString("search_key", "");
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_6km);
			break;
		case R.id.home_btn_10km:

			screen_count = new Screen_count_car();
			screen_count.getMileage(home_btn_10km.getText().toString());
			Bundle btn_10km = new Bundle();
			btn_10km.putString("search_key", "");
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_10km);
			break;
		// There is no default branch, so a click from any other registered view does nothing.
		case R.id.home_btn_11km:

			screen_count = new Screen_count_car();
			screen_count.getMileage(home_btn_11km.getText().toString());
			Bundle btn_11km = new Bundle();
			btn_11km.putString("search_key", "");
			IntentUtils.startToActivity(getActivity(),
					Activity_Search_Car.class, btn_11km);
			break;
		}
	}

}
