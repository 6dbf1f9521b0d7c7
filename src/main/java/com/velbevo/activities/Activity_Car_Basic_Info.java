/*
 * Shows a car's basic information screen: the view-lookup hook fills the text views from the
 * mBeanCarBasicInfo bean reached through an Activity_Car_Detail instance, and binds a header image
 * when an image path was passed in. getIntents stores that path from the "image_url" extra, so it
 * must run before findViewById reads it. Date fields go through getStrn, which turns a
 * year-month-day string into Chinese year-month form. Deadline fields whose text is the literal
 * "已过期" are shown unchanged. Both the return layout and the close button finish the activity.
 */
package com.velbevo.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.bases.BaseActivity;

import org.xutils.x;

/**
 * 车辆信息界面；
 * 
 */
public class Activity_Car_Basic_Info extends BaseActivity {
    private RelativeLayout activity_car_basic_info_return;
    private ImageButton activity_car_basic_close;
    private ImageView car_infos_image;
    private TextView car_auth_number, car_name, car_make_name;
    private String url;
    private TextView title_name;
    private TextView text_make_id, car_model_id, car_form, car_guide_price,
	    car_transmission, car_color, car_output_volume, car_usage_type,
	    car_commercial_insurance_deadline, car_traffic_insurance_deadline,
	    car_annual_inspection_deadline, car_register_time;
    /**
     * Holds the Activity_Car_Detail used only to reach its mBeanCarBasicInfo; it is created with
     * new, not taken from a running detail screen.
     */
    private Activity_Car_Detail mActivity;

    @Override
    protected void getIntents(Bundle intent) {
	url = intent.getString("image_url");
    }

    @Override
    protected void setContent() {
	setContentView(R.layout.activity_car_basic_info);
    }

    @Override
    protected void findViewById() {
	title_name = (TextView) findViewById(R.id.title_name);
	car_infos_image = (ImageView) findViewById(R.id.car_infos_image);
	mActivity = new Activity_Car_Detail();
	car_make_name = (TextView) findViewById(R.id.car_make_name);
	car_name = (TextView) findViewById(R.id.car_name);
	car_auth_number = (TextView) findViewById(R.id.car_auth_number);
	text_make_id = (TextView) findViewById(R.id.text_make_id);
	car_model_id = (TextView) findViewById(R.id.car_model_id);
	car_form = (TextView) findViewById(R.id.car_form);
	car_output_volume = (TextView) findViewById(R.id.car_output_volume);
	car_guide_price = (TextView) findViewById(R.id.car_guide_price);
	car_usage_type = (TextView) findViewById(R.id.car_usage_type);
	car_color = (TextView) findViewById(R.id.car_color);
	car_transmission = (TextView) findViewById(R.id.car_transmission);
	car_register_time = (TextView) findViewById(R.id.car_register_time);
	car_commercial_insurance_deadline = (TextView) findViewById(R.id.car_commercial_insurance_deadline);
	car_traffic_insurance_deadline = (TextView) findViewById(R.id.car_traffic_insurance_deadline);
	car_annual_inspection_deadline = (TextView) findViewById(R.id.car_annual_inspection_deadline);

	activity_car_basic_info_return = (RelativeLayout) findViewById(R.id.activity_car_basic_info_return);
	activity_car_basic_info_return.setOnClickListener(this);
	activity_car_basic_close = (ImageButton) findViewById(R.id.activity_car_basic_close);
	activity_car_basic_close.setOnClickListener(this);

	// Both the bean and its data object must be non-null to fill anything; otherwise the text
	// views keep their layout text. Inside, every getter used must return non-null, because
	// toString() is called on each result and a null would throw NullPointerException.
	if (mActivity.mBeanCarBasicInfo != null
		&& mActivity.mBeanCarBasicInfo.getData() != null) {
	    // The title and car_name both show the car name, and text_make_id and car_make_name both
	    // show the make name.
	    title_name.setText(mActivity.mBeanCarBasicInfo.getData()
		    .getCar_name().toString());
	    text_make_id.setText(mActivity.mBeanCarBasicInfo.getData()
		    .getMake_name().toString());
	    car_auth_number.setText(mActivity.mBeanCarBasicInfo.getData()
		    .getAuth_number().toString());
	    car_make_name.setText(mActivity.mBeanCarBasicInfo.getData()
		    .getMake_name().toString());
	    car_name.setText(mActivity.mBeanCarBasicInfo.getData()
		    .getCar_name().toString());
	    car_model_id.setText(mActivity.mBeanCarBasicInfo.getData()
		    .getModel_name().toString());
	    car_form.setText(mActivity.mBeanCarBasicInfo.getData().getForm()
		    .toString());
	    car_output_volume.setText(mActivity.mBeanCarBasicInfo.getData()
		    .getOutput_volume().toString());
	    // The guide price is shown with the unit 万元 appended.
	    car_guide_price.setText(mActivity.mBeanCarBasicInfo.getData()
		    .getGuide_price().toString() + "万元");
	    car_usage_type.setText(mActivity.mBeanCarBasicInfo.getData()
		    .getUsage_type().toString());
	    car_color.setText(mActivity.mBeanCarBasicInfo.getData().getColor()
		    .toString());
	    car_transmission.setText(mActivity.mBeanCarBasicInfo.getData()
		    .getTransmission().toString());

	    // The registration time is reformatted by getStrn and suffixed with 月, so a value shaped
	    // YYYY-MM-DD is displayed as YYYY年MM月.
	    car_register_time.setText(getStrn(mActivity.mBeanCarBasicInfo
		    .getData().getRegister_time().toString())
		    + "月");

	    // Each of the three deadlines is shown verbatim when it equals "已过期". Any other value is
	    // treated as a date and reformatted like the registration time, so it must be at least
	    // seven characters long.
	    if (mActivity.mBeanCarBasicInfo.getData()
		    .getTraffic_insurance_deadline().toString()
		    .equals("已过期")) {
		car_traffic_insurance_deadline.setText(mActivity.mBeanCarBasicInfo
			.getData().getTraffic_insurance_deadline().toString());
	    } else {
		car_traffic_insurance_deadline.setText(getStrn(mActivity.mBeanCarBasicInfo
			.getData().getTraffic_insurance_deadline().toString())
			+ "月");
	    }
	    if (mActivity.mBeanCarBasicInfo.getData()
		    .getCommercial_insurance_deadline().toString()
		    .equals("已过期")) {
		car_commercial_insurance_deadline.setText(mActivity.mBeanCarBasicInfo
			.getData().getCommercial_insurance_deadline()
			.toString());
	    } else {
		car_commercial_insurance_deadline.setText(getStrn(mActivity.mBeanCarBasicInfo
			.getData().getCommercial_insurance_deadline()
			.toString())
			+ "月");
	    }
	    if (mActivity.mBeanCarBasicInfo.getData()
		    .getAnnual_inspection_deadline().toString()
		    .equals("已过期")) {
		car_annual_inspection_deadline.setText(mActivity.mBeanCarBasicInfo
			.getData().getAnnual_inspection_deadline().toString());
	    } else {
		car_annual_inspection_deadline.setText(getStrn(mActivity.mBeanCarBasicInfo
			.getData()
			.getAnnual_inspection_deadline().toString())
			+ "月");
	    }
	}

	// The image is loaded through xUtils from the fixed host prefix plus the relative path; with
	// no path the image view keeps its layout content.
	if (url != null) {
	    x.image().bind(car_infos_image,
		    "http://www.carsite.example/" + url);
	}

    }

    // 获得年月，返回日期格式
    private String getStrn(String strTime) {
	// Keeps the first seven characters of a YYYY-MM-DD string, which are the year, the separator
	// and the month; shorter input throws StringIndexOutOfBoundsException.
	String tree = strTime.substring(0, 7);
	StringBuilder stbd = new StringBuilder(tree);
	// Replaces the character at index 4, the separator between year and month, with 年, giving
	// YYYY年MM; the caller adds 月.
	stbd.replace(4, 5, "年");
	return stbd.toString();
    }

    @Override
    protected void initWidget() {
    }

    @Override
    protected void widgetClick(View v) {
	switch (v.getId()) {

	// The return layout and the close button both just finish the activity.
	case R.id.activity_car_basic_info_return:
	    finish();
	    break;
	case R.id.activity_car_basic_close:
	    finish();
	    break;

	}
    }
}
