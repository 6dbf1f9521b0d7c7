/*
 * Hosts a car list child fragment inside this screen's frame layout, and turns a tap on the search
 * box or the search label into a launch of Activity_Input_Search flagged with SEARCH_CAR.
 * findViewsById creates the child only while the field is still null and otherwise re-shows the
 * kept instance, so rebinding views never stacks a second child. Both click targets share the same
 * handling, and neither opens the search screen while Contacts.popupwindow_sort_on is true.
 */
package com.velbevo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.activities.Activity_Input_Search;
import com.velbevo.bases.BaseFragment;
import com.velbevo.utils.Contacts;
import com.velbevo.utils.FragTools;
import com.velbevo.utils.IntentUtils;

public class Fragment_AuthenticationCar extends BaseFragment{
	private View rootview;
	/**
	 * Kept across view rebuilds so the child is added to R.id.fragment_car_framelayout only once
	 * and merely shown afterwards.
	 */
	private Fragment_Public_Car fragment_public_car;
	private EditText fragment_authentication_car_edit;//输入框
	private TextView fragment_car_title_search;//搜索按钮
	
	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		rootview = inflater.inflate(R.layout.fragment_car_authentication,
				container, false);
		return rootview;
	}

	@Override
	protected void findViewsById(View view) {
		//加载或显示车辆列表子fragment
		if(fragment_public_car==null){
			fragment_public_car = new Fragment_Public_Car();
			FragTools.addFragmetWithAnim(this, fragment_public_car, R.id.fragment_car_framelayout);
		}else{
			FragTools.showFragment(getFragmentManager(), fragment_public_car);
		}
		
		//初始化输入框
		fragment_authentication_car_edit=(EditText) view.findViewById(R.id.fragment_authentication_car_edit);
		fragment_authentication_car_edit.setOnClickListener(this);
		//搜索按钮
		fragment_car_title_search=(TextView) view.findViewById(R.id.fragment_car_title_search);
		fragment_car_title_search.setOnClickListener(this);
	}
	
	@Override
	protected void setListener() {}

	@Override
	protected void onClickEvent(View v) {
		// One Bundle serves whichever case runs, and it is only filled when a search is actually
		// launched.
		Bundle bundle=new Bundle();
		switch (v.getId()) {
		
		case R.id.fragment_authentication_car_edit:
			if (!Contacts.popupwindow_sort_on) {
				
				bundle.putInt(Contacts.INTENT_FLAG, Contacts.SEARCH_CAR);
				IntentUtils.startToActivity(getActivity()
						, Activity_Input_Search.class, bundle);
			}
			break;
		case R.id.fragment_car_title_search:
			if (!Contacts.popupwindow_sort_on) {
				
				bundle.putInt(Contacts.INTENT_FLAG, Contacts.SEARCH_CAR);
				IntentUtils.startToActivity(getActivity()
						, Activity_Input_Search.class, bundle);
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
	}

}
