/*
 * Shows the account screen and keeps its logged-in and logged-out panels in step with a stored
 * login token. isLogin reads uc.login.token from the uc.login.info preferences at setup and picks
 * a panel. After that, the uc.login and uc.logout broadcasts, received through a receiver
 * registered in findViewsById and unregistered in onDestroyView, flip the panels. Taps open the
 * login, password, subscription, feedback and about screens, clear the cache, or log out through
 * xUtilsParams, whose success path wipes the stored login data and sends uc.logout.
 */
package com.velbevo.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevo.R;
import com.velbevo.activities.Activity_About_us;
import com.velbevo.activities.Activity_Alter_Password;
import com.velbevo.activities.Activity_Login;
import com.velbevo.activities.Activity_Substcribe;
import com.velbevo.activities.Activity_Suggest_Feedback;
import com.velbevo.bases.BaseFragment;
import com.velbevo.utils.Contacts;
import com.velbevo.utils.DataCleanManager;
import com.velbevo.utils.StringUtils;

import org.xutils.common.Callback;

/*
 * 说明：
 * 		我的界面fragment界面
 */
public class Fragment_Me extends BaseFragment {
	// 加载布局
	private View rootview;
	/**
	 * Panel shown when no token is stored.
	 */
	private LinearLayout ll_login;
	private ImageView mine_iv_login;
	/**
	 * Panel shown when a token is present; isLogin and the receiver always make exactly one of the
	 * two panels visible.
	 */
	private LinearLayout ll_logined;
	private TextView mine_tv_alter_pw;
	private TextView mine_tv_logout;
	private RelativeLayout mine_rl_substcribe;
	/**
	 * Red dot on the subscription row, visible while Contacts.isupdate is true when initData runs.
	 */
	private ImageView mine_iv_red_code;
	private RelativeLayout mine_rl_suggestion;
	private RelativeLayout mine_rl_about_us;
	private RelativeLayout mine_rl_clean;
	private TextView mine_tv_clean;
	private String token;
	// 广播接收器
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 已登录
			if (intent.getAction().equals("uc.login")) {
				ll_login.setVisibility(View.GONE);
				ll_logined.setVisibility(View.VISIBLE);
			}
			// 已退出
			if (intent.getAction().equals("uc.logout")) {
				ll_login.setVisibility(View.VISIBLE);
				ll_logined.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		rootview = inflater.inflate(R.layout.fragment_me, container, false);
		return rootview;
	}

	@Override
	protected void findViewsById(View view) {
		// 实现注册广播接收器
		registReceiver();
		ll_login = (LinearLayout) view.findViewById(R.id.ll_login);
		mine_iv_login = (ImageView) view.findViewById(R.id.mine_iv_login);
		// 已登录
		ll_logined = (LinearLayout) view.findViewById(R.id.ll_logined);
		mine_tv_alter_pw = (TextView) view.findViewById(R.id.mine_tv_alter_pw);
		mine_tv_logout = (TextView) view.findViewById(R.id.mine_tv_logout);
		// 关注
		mine_rl_substcribe = (RelativeLayout) view
				.findViewById(R.id.mine_rl_substcribe);
		mine_iv_red_code = (ImageView) view
				.findViewById(R.id.mine_iv_red_code);
		// 建议反馈
		mine_rl_suggestion = (RelativeLayout) view
				.findViewById(R.id.mine_rl_suggestion);
		// 关于我们
		mine_rl_about_us = (RelativeLayout) view
				.findViewById(R.id.mine_rl_about_us);
		// 清除缓存
		mine_rl_clean = (RelativeLayout) view.findViewById(R.id.mine_rl_clean);
		mine_tv_clean = (TextView) view.findViewById(R.id.mine_tv_clean);
		// Must run after all lookups, because it sets visibility and listeners on the fields
		// assigned above.
		initData();
	}

	// 初始化数据（登录状态、红点、点击事件、缓存大小）
	@Override
	protected void initData() {
		super.initData();
		// 判断是否已经登陆
		isLogin();
		if (Contacts.isupdate) {
			mine_iv_red_code.setVisibility(View.VISIBLE);
		} else {
			mine_iv_red_code.setVisibility(View.GONE);
		}
		mine_iv_login.setOnClickListener(this);
		mine_tv_alter_pw.setOnClickListener(this);
		mine_tv_logout.setOnClickListener(this);
		mine_rl_substcribe.setOnClickListener(this);
		mine_rl_suggestion.setOnClickListener(this);
		mine_rl_about_us.setOnClickListener(this);
		mine_rl_clean.setOnClickListener(this);
		// Errors while computing the cache size are only logged, and the label keeps whatever text
		// the layout set.
		try {
			// 显示缓存大小
			mine_tv_clean.setText(DataCleanManager
					.getTotalCacheSize(getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void onClickEvent(View v) {
		// Cases that need a screen only set intent; a single start at the end launches it, and
		// cases that leave it null start nothing.
		Intent intent = null;
		switch (v.getId()) {
		// 登录
		case R.id.mine_iv_login:
			intent = new Intent(getActivity(), Activity_Login.class);
			Bundle b = new Bundle();
			b.putInt("tag", 0);
			intent.putExtras(b);
			break;
		// 更改密码
		case R.id.mine_tv_alter_pw:
			intent = new Intent(getActivity(), Activity_Alter_Password.class);
			break;
		// 登出
		case R.id.mine_tv_logout:
			logout();
			break;
		// 关注
		case R.id.mine_rl_substcribe:
			//清除版本更新红点标记
			Contacts.isupdate=false;
			
			// 跳转到我已关注界面
			token = getActivity().getSharedPreferences("uc.login.info", Context.MODE_PRIVATE)
					.getString("uc.login.token", "");
			// Without a token the login screen is started directly and intent stays null, so the
			// shared start below does nothing.
			if (StringUtils.isEmpty(token)) {
				// 未登录时跳转到登录界面
				startActivity(new Intent(getActivity(), Activity_Login.class));
			} else {
				intent = new Intent(getActivity(), Activity_Substcribe.class);
			}
			break;
		// 意见反馈
		case R.id.mine_rl_suggestion:
			intent = new Intent(getActivity(), Activity_Suggest_Feedback.class);
			break;
		// 关于我们
		case R.id.mine_rl_about_us:
			intent = new Intent(getActivity(), Activity_About_us.class);
			break;
		// 清除缓存
		case R.id.mine_rl_clean:
			// The size is recomputed right after clearing, so the label shows what remains.
			DataCleanManager.clearAllCache(getActivity());
			try {
				// 直接刷新缓存大小
				mine_tv_clean.setText(DataCleanManager
						.getTotalCacheSize(getActivity()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		if (intent != null) {
			getActivity().startActivity(intent);
		}

	}

	// 注册广播接收器
	private void registReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("uc.login");
		intentFilter.addAction("uc.logout");
		getActivity().registerReceiver(mReceiver, intentFilter);
	}

	// 结束生命周期时（解除注册广播机制）
	@Override
	public void onDestroyView() {
		// Balances the registration in findViewsById; both calls must stay in these two lifecycle
		// methods so that rebuilding the view never registers twice.
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroyView();
	}

	// 登出操作
	private void logout() {
		token = getActivity().getSharedPreferences("uc.login.info", Context.MODE_PRIVATE)
				.getString("uc.login.token", "");
		// 回复到达时本界面可能已离开activity（getActivity()为null），回调里用应用的Context
		final Context context = getActivity().getApplicationContext();
		// Local login data is cleared only in onSuccess; onError only says so and onCancelled does
		// nothing, so a failed request leaves the user logged in here.
		xUtilsParams.userLogoutReq(token,
				new Callback.CacheCallback<String>() {

					@Override
					public void onSuccess(String result) {
						Log.i("Logout1",result.toString());
						//清除全部用户信息
						SharedPreferences.Editor editor = context.getSharedPreferences("uc.login.info",
								0).edit();
						// clear removes every key in uc.login.info, not just the token.
						editor.clear().commit();
						//发送退出广播
						context.sendBroadcast(new Intent().setAction("uc.logout").putExtra("uc.logout", false));
						Toast.makeText(context, "退出成功",
								Toast.LENGTH_SHORT).show();
						Contacts.islogin = false;
					}

					@Override
					public boolean onCache(String result) {
						return false;
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {
						
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						Toast.makeText(context, "退出失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinished() {
						
					}
				});
	}
	//判断是否登录
        void isLogin(){
        	// Sets both the panels and Contacts.islogin from the same token check, so the shared
        	// flag matches what is shown.
        	token = getActivity().getSharedPreferences("uc.login.info", Context.MODE_PRIVATE)
    				.getString("uc.login.token", "");
    		if (StringUtils.isEmpty(token)) {
    			// 未登录
    			ll_login.setVisibility(View.VISIBLE);
    			ll_logined.setVisibility(View.GONE);				
    			Contacts.islogin=false;
    		}else
    		{
    			ll_login.setVisibility(View.GONE);
    			ll_logined.setVisibility(View.VISIBLE);	
    			Contacts.islogin=true;
    		}
        }
}
