/*
 * Shows a full-window car filter panel below an anchor view, with eight radio groups (price,
 * mileage, age, output, rank, way, type, color), a brand row and a keyword row. Callers take the
 * single shared instance from getInstance, hand it a ScreenDismiss through myDismiss, then build
 * and show it by calling the PopupWindow_Car method, which restores earlier checks from
 * Contacts.Screen_Default_Choice_car. onCheckedChanged caches each group's checked button. The
 * sure button writes those choices back to the Contacts maps and passes their labels to the
 * ScreenDismiss. The subscribe button turns the checks into range and text fields and sends them
 * through XUtilsParams, while a BRAND_CAR receiver, registered at setup and unregistered on
 * dismissal, picks up the chosen brand.
 */
package com.velbevo.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velbevo.R;
import com.velbevo.activities.Activity_All_Car_Brands;
import com.velbevo.entities.Bean_Substcribe;
import com.velbevo.http.XUtilsParams;
import com.velbevo.utils.Contacts;
import com.velbevo.utils.MutilRadioGroup;
import com.velbevo.utils.Substcribe_count;
import com.velbevo.utils.UIToast;

import org.xutils.common.Callback;

/**
 * Acts as the listener for all eight radio groups and for every clickable view, so both callbacks
 * dispatch on the view id.
 */
public class PopupWindow_Car extends PopupWindow implements MutilRadioGroup.OnCheckedChangeListener,View.OnClickListener {
	private Context context;
	private View v,pview;
	private RelativeLayout view_screen_brand;
	private int x;
	private MutilRadioGroup view_screen_price_radiogroup;
	private MutilRadioGroup view_screen_mileage_radiogroup;
	private MutilRadioGroup view_screen_carage_radiogroup;
	private MutilRadioGroup view_screen_output_radiogroup;
	private MutilRadioGroup view_screen_rank_radiogroup;
	private MutilRadioGroup view_screen_way_radiogroup;
	private MutilRadioGroup view_screen_type_radiogroup;
	private MutilRadioGroup view_screen_color_radiogroup;
	private RadioButton radioButton_price;
	private RadioButton radioButton_mileae;
	private RadioButton radioButton_carage;
	private RadioButton radioButton_output;
	private RadioButton radioButton_rank;
	private RadioButton radioButton_way;
	private RadioButton radioButton_type;
	private RadioButton radioButton_color;
	private TextView view_screen_brand_text;
	private ScreenDismiss screenDismiss;
	private XUtilsParams xUtilsParams;
	private Substcribe_count substcribe_count;
	/**
	 * Static, so every getInstance caller gets the same popup object, and its cached buttons and
	 * fields carry over between openings.
	 */
	private static PopupWindow_Car mInstance;
	private Button view_screen_sure,view_screen_reset,view_screen_substcribe;
	private RelativeLayout view_screen_keywords;
	private TextView view_screen_keywords_text;
	/**
	 * Brand ids sent with a subscription: the receiver and the subscribe tap copy them from
	 * Contacts, and each finishing request callback empties them.
	 */
	private String popup_make_id="";
	private String popup_sid="";
	private String popup_style_id="";

	private int intent;
	/**
	 * Copies the brand from the shared Contacts fields into the label and the local ids whenever a
	 * BRAND_CAR broadcast arrives while the popup is set up.
	 */
	private BroadcastReceiver receiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("BRAND_CAR")) {
				// An empty Contacts.popup_brand_key means no brand is chosen, so only the label
				// goes back to the placeholder text and the local ids keep their values.
				if (!Contacts.popup_brand_key.equals("")) {
					view_screen_brand_text.setText(Contacts.popup_brand_key.toString());
					popup_make_id=Contacts.popup_make_id;
					popup_sid=Contacts.popup_sid;
					popup_style_id=Contacts.popup_style_id;
				} else {
					view_screen_brand_text.setText("请选择品牌");
				}
			}
		}
	};

	/**
	 * Subscription request fields; an empty value means not yet derived. The subscribe tap fills
	 * only empty ones, and getSubstcribeData's callbacks empty all of them again, so each new tap
	 * derives from the current checks.
	 */
	private String price_l = "";
	private String price_u = "";
	private String distance_l = "";
	private String distance_u = "";
	private String year_l = "";
	private String year_u = "";
	private String output_volume_l = "";
	private String output_volume_u = "";
	private String token = "";
	private String form = "";
	private String transmission = "";
	private String admission_method = "";
	private String colors = "";

	/**
	 * Lazily creates the shared popup with PopupWindow's no-argument constructor; it has no
	 * content until the PopupWindow_Car method is called on it.
	 */
	public static PopupWindow_Car getInstance() {
		if (mInstance == null) {
			mInstance = new PopupWindow_Car();
		}
		return mInstance;
	}

	/**
	 * Must be called before the sure button is tapped, because onClick calls screenDismiss without
	 * a null check.
	 */
	public void myDismiss(ScreenDismiss screenDismiss) {
		this.screenDismiss = screenDismiss;
	}

	/**
	 * A plain method, not a constructor: it stores the context and anchor, builds and shows the
	 * popup through initView, registers the brand receiver on this context and restores saved
	 * checks. Each call registers the receiver again, and each dismissal unregisters it from the
	 * context stored here.
	 */
	public void PopupWindow_Car(Context mcontext, View v, int x,int intent) {
		this.intent=intent;
		context = mcontext;
		this.v = v;
		this.x = x;
		initView();
		Contacts.ScreenNum = 0;
		xUtilsParams = XUtilsParams.getInstance();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BRAND_CAR");
		mcontext.registerReceiver(receiver, intentFilter);
		// The map holds radio button ids written by the sure and reset branches. findViewById has
		// already attached this class to each group, so any change notification that check() emits
		// reaches onCheckedChanged and refreshes the cached buttons.
		if (Contacts.Screen_Default_Choice_car.size() != 0) {
			if (Contacts.Screen_Default_Choice_car.get("price") != null) {
				view_screen_price_radiogroup.check((Integer) Contacts.Screen_Default_Choice_car.get("price"));
			}
			if (Contacts.Screen_Default_Choice_car.get("mileage") != null) {
				view_screen_mileage_radiogroup.check((Integer) Contacts.Screen_Default_Choice_car.get("mileage"));
			}
			if (Contacts.Screen_Default_Choice_car.get("carage") != null) {
				view_screen_carage_radiogroup.check((Integer) Contacts.Screen_Default_Choice_car.get("carage"));
			}
			if (Contacts.Screen_Default_Choice_car.get("output") != null) {
				view_screen_output_radiogroup.check((Integer) Contacts.Screen_Default_Choice_car.get("output"));
			}
			if (Contacts.Screen_Default_Choice_car.get("rank") != null) {
				view_screen_rank_radiogroup.check((Integer) Contacts.Screen_Default_Choice_car.get("rank"));
			}
			if (Contacts.Screen_Default_Choice_car.get("way") != null) {
				view_screen_way_radiogroup.check((Integer) Contacts.Screen_Default_Choice_car.get("way"));
			}
			if (Contacts.Screen_Default_Choice_car.get("type") != null) {
				view_screen_type_radiogroup.check((Integer) Contacts.Screen_Default_Choice_car.get("type"));
			}
			if (Contacts.Screen_Default_Choice_car.get("color") != null) {
				view_screen_color_radiogroup.check((Integer) Contacts.Screen_Default_Choice_car.get("color"));
			}
		}
	}

	/**
	 * The popup fills the window and is neither focusable nor closed by outside touches, so it
	 * stays open until dismiss() is called; showAsDropDown places it under the anchor v.
	 */
	private void initView() {
		pview=View.inflate(context, R.layout.view_screen_popupwindow, null);
		findViewById(pview);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setContentView(pview);
		setFocusable(false);
		setAnimationStyle(R.style.mypopwindow_anim_style);
		setOutsideTouchable(false);
		showAsDropDown(v);
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Undoes the registration made in PopupWindow_Car(...) with the same context.
						context.unregisterReceiver(receiver);
					}
				});
	}

	/**
	 * Binds the views of the inflated layout and attaches this class as their listener. The brand
	 * label keeps its layout text unless Contacts.popup_brand_key holds a brand. The keyword row
	 * is made visible only when Screen_car has a key entry.
	 */
	private void findViewById(View v) {
		view_screen_brand=(RelativeLayout)v.findViewById(R.id.view_screen_brand);
		view_screen_brand_text = (TextView) v.findViewById(R.id.view_screen_brand_text);
		view_screen_brand.setOnClickListener(this);
		if(!Contacts.popup_brand_key.equals("")){
			view_screen_brand_text.setText(Contacts.popup_brand_key);
		}

		view_screen_keywords_text=(TextView)v.findViewById(R.id.view_screen_keywords_text);
		view_screen_keywords=(RelativeLayout)v.findViewById(R.id.view_screen_keywords);
		if(Contacts.Screen_car.get("key")!=null){
			view_screen_keywords.setVisibility(View.VISIBLE);
			view_screen_keywords_text.setText(Contacts.Screen_car.get("key").toString());
		}

		view_screen_price_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_price_radiogroup);
		view_screen_price_radiogroup.setOnCheckedChangeListener(this);
		view_screen_mileage_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_mileage_radiogroup);
		view_screen_mileage_radiogroup.setOnCheckedChangeListener(this);
		view_screen_carage_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_carage_radiogroup);
		view_screen_carage_radiogroup.setOnCheckedChangeListener(this);
		view_screen_output_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_output_radiogroup);
		view_screen_output_radiogroup.setOnCheckedChangeListener(this);
		view_screen_rank_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_rank_radiogroup);
		view_screen_rank_radiogroup.setOnCheckedChangeListener(this);
		view_screen_way_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_way_radiogroup);
		view_screen_way_radiogroup.setOnCheckedChangeListener(this);
		view_screen_type_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_type_radiogroup);
		view_screen_type_radiogroup.setOnCheckedChangeListener(this);
		view_screen_color_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_color_radiogroup);
		view_screen_color_radiogroup.setOnCheckedChangeListener(this);

		view_screen_sure=(Button)v.findViewById(R.id.view_screen_sure);
		view_screen_sure.setOnClickListener(this);
		view_screen_reset=(Button)v.findViewById(R.id.view_screen_reset);
		view_screen_reset.setOnClickListener(this);
		view_screen_substcribe=(Button)v.findViewById(R.id.view_screen_substcribe);
		view_screen_substcribe.setOnClickListener(this);
	}

	/**
	 * Caches the checked button of whichever group changed by looking up its id in pview. If the
	 * group reports no checked id, the lookup finds nothing and the cache holds null, which the
	 * sure branch then treats as no choice.
	 */
	@Override
	public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.view_screen_price_radiogroup:
			radioButton_price = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
			break;
		case R.id.view_screen_mileage_radiogroup:
			radioButton_mileae = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
			break;
		case R.id.view_screen_carage_radiogroup:
			radioButton_carage = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
			break;
		case R.id.view_screen_output_radiogroup:
			radioButton_output = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
			break;
		case R.id.view_screen_rank_radiogroup:
			radioButton_rank = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
			break;
		case R.id.view_screen_way_radiogroup:
			radioButton_way = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
			break;
		case R.id.view_screen_type_radiogroup:
			radioButton_type = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
			break;
		case R.id.view_screen_color_radiogroup:
			radioButton_color = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
			break;
		}
	}






	/**
	 * Sends all sixteen current field values in one request. onError, onFinished and onSuccess
	 * each empty every field, so the next subscribe tap derives them afresh. Without that, a
	 * price_l left from an earlier tap would skip derivation, and the old price range would be
	 * sent even after the user checked a different price.
	 */
	private void getSubstcribeData(){
		xUtilsParams.SubstcribeReq(popup_make_id,popup_sid,popup_style_id,price_l,price_u,distance_l,distance_u,year_l,year_u,output_volume_l,output_volume_u,
				token,form,transmission,admission_method,colors,
				new Callback.CacheCallback<String>() {
					@Override
					public void onCancelled(Callback.CancelledException cex) {
					}
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// Shows the fixed failure text, then clears the fields like the other
						// callbacks.
						UIToast.showToastshort("订阅失败");
						price_l = "";
						price_u = "";
						distance_l = "";
						distance_u = "";
						year_l = "";
						year_u = "";
						output_volume_l = "";
						output_volume_u = "";
						token = "";
						form = "";
						transmission = "";
						admission_method = "";
						colors = "";
						popup_make_id = "";
						popup_sid = "";
						popup_style_id = "";
					}
					@Override
					public void onFinished() {
						// In xUtils this runs after the request ends, whatever the outcome. The
						// fields are therefore cleared even after a cancel, where onCancelled
						// clears nothing.
						price_l = "";
						price_u = "";
						distance_l = "";
						distance_u = "";
						year_l = "";
						year_u = "";
						output_volume_l = "";
						output_volume_u = "";
						token = "";
						form = "";
						transmission = "";
						admission_method = "";
						colors = "";
						popup_make_id = "";
						popup_sid = "";
						popup_style_id = "";
					}
					@Override
					public void onSuccess(String result) {
						// The server's message is shown whether or not isSuccess is true, so both
						// branches produce the same toast.
						Gson gson = new Gson();
						Bean_Substcribe bean_substcribe = gson.fromJson(result,Bean_Substcribe.class);
						if (bean_substcribe.isSuccess()) {
							UIToast.showToastshort(bean_substcribe.getMsg().toString());
						} else {
							UIToast.showToastshort(bean_substcribe.getMsg().toString());
						}
						price_l = "";
						price_u = "";
						distance_l = "";
						distance_u = "";
						year_l = "";
						year_u = "";
						output_volume_l = "";
						output_volume_u = "";
						token = "";
						form = "";
						transmission = "";
						admission_method = "";
						colors = "";
						popup_make_id = "";
						popup_sid = "";
						popup_style_id = "";
					}
					@Override
					public boolean onCache(String result) {
						// Returning false means a cached response is not taken as the answer, so
						// the result comes through onSuccess or onError.
						return false;
					}
				});
	}

	/**
	 * A fresh Substcribe_count converts labels for the subscribe branch. The eight label strings
	 * start as 不限, so a group with no cached button is reported to ScreenDismiss with that
	 * default.
	 */
	@Override
	public void onClick(View v) {
		substcribe_count=new Substcribe_count();
		String price = "不限";
		String mileage = "不限";
		String carage = "不限";
		String output = "不限";
		String rank = "不限";
		String way = "不限";
		String type = "不限";
		String color = "不限";
		switch (v.getId()) {
		case R.id.view_screen_brand:
			// Opens the brand list with tag 2. This popup learns of a chosen brand only through
			// the BRAND_CAR receiver, which reads it from Contacts.
			Intent intent=new Intent(context,Activity_All_Car_Brands.class);
			intent.putExtra("tag",2);
			context.startActivity(intent);
			break;
		case R.id.view_screen_sure:
			// Only groups with a cached button are saved. Each is stored as an id, so the next
			// setup can re-check it, and as text in Screen_car, and its text replaces the 不限
			// default passed on below.
			if(radioButton_price!=null){
				Contacts.Screen_Default_Choice_car.put("price", radioButton_price.getId());
				Contacts.Screen_car.put("price", radioButton_price.getText().toString());
				price=radioButton_price.getText().toString();
			}
			if(radioButton_mileae!=null){
				Contacts.Screen_Default_Choice_car.put("mileage", radioButton_mileae.getId());
				Contacts.Screen_car.put("mileage", radioButton_mileae.getText().toString());
				mileage=radioButton_mileae.getText().toString();
			}
			if(radioButton_carage!=null){
				Contacts.Screen_Default_Choice_car.put("carage", radioButton_carage.getId());
				Contacts.Screen_car.put("carage",radioButton_carage.getText().toString());
				carage=radioButton_carage.getText().toString();
			}
			if(radioButton_output!=null){
				Contacts.Screen_Default_Choice_car.put("output", radioButton_output.getId());
				Contacts.Screen_car.put("output",radioButton_output.getText().toString());
				output=radioButton_output.getText().toString();
			}
			if(radioButton_rank!=null){
				Contacts.Screen_Default_Choice_car.put("rank", radioButton_rank.getId());
				Contacts.Screen_car.put("rank", radioButton_rank.getText().toString());
				rank=radioButton_rank.getText().toString();
			}
			if(radioButton_way!=null){
				Contacts.Screen_Default_Choice_car.put("way", radioButton_way.getId());
				Contacts.Screen_car.put("way", radioButton_way.getText().toString());
				way=radioButton_way.getText().toString();
			}
			if(radioButton_type!=null){
				Contacts.Screen_Default_Choice_car.put("type", radioButton_type.getId());
				Contacts.Screen_car.put("type", radioButton_type.getText().toString());
				type=radioButton_type.getText().toString();
			}
			if(radioButton_color!=null){
				Contacts.Screen_Default_Choice_car.put("color", radioButton_color.getId());
				Contacts.Screen_car.put("color",radioButton_color.getText().toString());
				color=radioButton_color.getText().toString();
			}
			// BRAND_THIS is broadcast before the ScreenDismiss call. The following dismiss() also
			// fires the listener that unregisters the brand receiver.
			Intent intent1=new Intent();
			intent1.setAction("BRAND_THIS");
			context.sendBroadcast(intent1);
			screenDismiss.dismiss(price, mileage, carage, output, rank, way, type, color);
			dismiss();
			break;
		// Clears the keyword, sending INPUT only if one was present, then clears the brand label
		// and the shared brand ids. It checks each group's default button and stores that id as
		// the saved default; for rank the default is rank_1. Screen_car texts are left alone until
		// the next sure. The local popup ids keep their values until a subscribe tap copies the
		// cleared ones.
		case R.id.view_screen_reset:
			if(Contacts.Screen_car.get("key")!=null){
				Contacts.Screen_car.remove("key");
				view_screen_keywords.setVisibility(View.GONE);
				Intent intent2=new Intent();
				intent2.setAction("INPUT");
				context.sendBroadcast(intent2);
			}
			view_screen_brand_text.setText("请选择品牌");
			Contacts.popup_brand_key = "";
			Contacts.popup_make_id="";
			Contacts.popup_sid="";
			Contacts.popup_style_id="";
			view_screen_price_radiogroup.check(R.id.price_no);
			Contacts.Screen_Default_Choice_car.put("price", R.id.price_no);
			view_screen_mileage_radiogroup.check(R.id.mileage_no);
			Contacts.Screen_Default_Choice_car.put("mileage", R.id.mileage_no);
			view_screen_carage_radiogroup.check(R.id.carage_no);
			Contacts.Screen_Default_Choice_car.put("carage", R.id.carage_no);
			view_screen_output_radiogroup.check(R.id.output_no);
			Contacts.Screen_Default_Choice_car.put("output", R.id.output_no);
			view_screen_rank_radiogroup.check(R.id.rank_1);
			Contacts.Screen_Default_Choice_car.put("rank", R.id.rank_1);
			view_screen_way_radiogroup.check(R.id.way_no);
			Contacts.Screen_Default_Choice_car.put("way", R.id.way_no);
			view_screen_type_radiogroup.check(R.id.type_no);
			Contacts.Screen_Default_Choice_car.put("type",R.id.type_no);
			view_screen_color_radiogroup.check(R.id.color_no);
			Contacts.Screen_Default_Choice_car.put("color",R.id.color_no);
			break;
		case R.id.view_screen_substcribe:
			// The token is read on every tap, so logging in while the popup is open takes effect
			// on the next tap; without it no field is derived, so none is left over.
			SharedPreferences sharedPreferences=context.getSharedPreferences("uc.login.info", Context.MODE_PRIVATE);
			token=sharedPreferences.getString("uc.login.token", "");
			// an empty token means the user is not logged in
			if(token==null||token.equals("")){
				UIToast.showToastshort("用户登录之后才可以订阅");
				break;
			}
			// Each range pair is derived only when its lower bound is empty. The checked button is
			// looked up again rather than read from the cache, which also refreshes the cache the
			// sure branch uses. Each group needs a checked button here, because the lookup result
			// is used without a null check.
			if(price_l.equals("")){
				radioButton_price = (RadioButton) pview.findViewById(view_screen_price_radiogroup.getCheckedRadioButtonId());
				price_l=substcribe_count.getPriceL(radioButton_price.getText().toString());
				price_u=substcribe_count.getPriceU(radioButton_price.getText().toString());
			}
			if(distance_l.equals("")){
				radioButton_mileae = (RadioButton) pview.findViewById(view_screen_mileage_radiogroup.getCheckedRadioButtonId());
				distance_l=substcribe_count.getDistance_L(radioButton_mileae.getText().toString());
				distance_u=substcribe_count.getDistance_U(radioButton_mileae.getText().toString());
			}
			if(year_l.equals("")){
				radioButton_carage = (RadioButton) pview.findViewById(view_screen_carage_radiogroup.getCheckedRadioButtonId());
				year_l=substcribe_count.getYear_L(radioButton_carage.getText().toString());
				year_u=substcribe_count.getYear_U(radioButton_carage.getText().toString());
			}
			if(output_volume_l.equals("")){
				radioButton_output = (RadioButton) pview.findViewById(view_screen_output_radiogroup.getCheckedRadioButtonId());
				output_volume_l=substcribe_count.getOutput_volume_L(radioButton_output.getText().toString());
				output_volume_u=substcribe_count.getOutput_volume_U(radioButton_output.getText().toString());
		 	}
			// The text fields take the button label, with 不限 mapped to an empty string. For
			// example, a rank check labelled 不限 leaves form empty, so it is derived again on the
			// next tap as well.
			if(form.equals("")){
				radioButton_rank = (RadioButton) pview.findViewById(view_screen_rank_radiogroup.getCheckedRadioButtonId());
				if(radioButton_rank.getText().toString().equals("不限")){
					form="";
				}else{
					form=radioButton_rank.getText().toString();
				}
			}
			if(transmission.equals("")){
				radioButton_way = (RadioButton) pview.findViewById(view_screen_way_radiogroup.getCheckedRadioButtonId());
				if(radioButton_way.getText().toString().equals("不限")){
					transmission="";
				}else{
					transmission=radioButton_way.getText().toString();
				}
			}
			if(admission_method.equals("")){
				radioButton_type = (RadioButton) pview.findViewById(view_screen_type_radiogroup.getCheckedRadioButtonId());
				if(radioButton_type.getText().toString().equals("不限")){
					admission_method="";
				}else{
					admission_method=radioButton_type.getText().toString();
				}
			}
			if(colors.equals("")){
				radioButton_color = (RadioButton) pview.findViewById(view_screen_color_radiogroup.getCheckedRadioButtonId());
				if(radioButton_color.getText().toString().equals("不限")){
					colors="";
				}else{
					colors=radioButton_color.getText().toString();
				}
			}
			// The brand ids are those of the brand the label shows (cleared by reset), read again
			// on every tap, since the callbacks clear them after each request.
			popup_make_id=Contacts.popup_make_id;
			popup_sid=Contacts.popup_sid;
			popup_style_id=Contacts.popup_style_id;
			// The request is asynchronous, and the fields stay set until a callback clears them. A
			// second tap before then reuses the pending range and text values instead of deriving
			// new ones, while the token and brand ids are read again.
			getSubstcribeData();
			break;
		}
	}
	/**
	 * Receives the result of the sure button: the eight labels in group order, each the checked
	 * button's text or 不限.
	 */
	public interface ScreenDismiss {
		public void dismiss(String price, String mileage, String carage,
				String output, String rank, String way, String type,
				String color);

		public void clear();
	}

}
