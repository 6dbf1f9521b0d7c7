/*
 * An abstract activity base that fixes the setup order for every screen. onCreate reads the intent
 * extras and hands them to getIntents, locks the screen to portrait, optionally drops the title
 * bar, then calls setContent, registers the activity with AppManager, and finally calls
 * findViewById and initWidget. Every click is routed to widgetClick. The resume and pause
 * callbacks report to MobclickAgent, and each lifecycle step records a constant in activityState.
 * onDestroy unregisters the activity from AppManager.
 */
package com.velbevo.bases;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;

import com.velbevo.http.XUtilsParams;
import com.velbevo.utils.AppManager;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
	private Bundle bundle;
	private boolean mAllowFullScreen = true;
	/**
	 * A single shared request-parameter helper, fetched once when the class loads and reachable
	 * from every subclass.
	 */
	public static XUtilsParams xUtilsParams = XUtilsParams.getInstance();
	
	/**
	 * Returns the application-wide context from BaseApplication, not this activity, so it is null
	 * until BaseApplication.onCreate has run.
	 */
	public Context getContext() {
	       return BaseApplication.getContext();
	}

	protected abstract void setContent();
	
	protected abstract void getIntents(Bundle intent);
	
	protected abstract void findViewById();

	protected abstract void initWidget();

	protected abstract void widgetClick(View v);

	@Override
	public void onRefresh() {
	}

	/**
	 * This only takes effect if set before onCreate reaches the title check, for example in a
	 * subclass's onCreate before it calls super.onCreate.
	 */
	public void setAllowFullScreen(boolean allowFullScreen){
	        this.mAllowFullScreen = allowFullScreen;
	}

	public void onClick(View v) {
	        widgetClick(v);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	bundle = this.getIntent().getExtras();
    	// getIntents runs before any view exists and gets null when the activity was started
    	// without extras.
    	getIntents(bundle);
    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	if (mAllowFullScreen) {
	            // The title feature must be requested before setContent adds content; Android
	            // throws if a window feature is requested afterwards.
	            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    }
		setContent();
		AppManager.getAppManager().addActivity(this);
		// View lookup comes after setContent so the layout is already inflated, and initWidget
		// comes last so it can use the found views.
		findViewById();
		initWidget();
    }
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onResume()
	{	
		super.onResume();
		MobclickAgent.onResume(this);
		activityState = ACTIVITY_RESUME;
	}
	
	@Override
	protected void onStop()
	{
	
		super.onStop();
		activityState = ACTIVITY_STOP;
		
	}
	
	@Override
	protected void onPause()
	{	
		super.onPause();
		MobclickAgent.onPause(this);
		activityState = ACTIVITY_PAUSE;
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		
	}
	
	@Override
	protected void onDestroy()
	{
		// The state is recorded before the activity leaves AppManager and before the framework
		// teardown.
		activityState = ACTIVITY_DESTROY;
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
		
	}
	
	/**
	 * Holds one of the four constants below; it starts at 0, which equals ACTIVITY_RESUME, before
	 * any callback has run.
	 */
	public int activityState;
    private static final int ACTIVITY_RESUME=0;
	private static final int ACTIVITY_STOP=1;
    private static final int ACTIVITY_PAUSE=2;
    private static final int ACTIVITY_DESTROY=3;       
}
