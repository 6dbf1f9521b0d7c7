/*
 * An Application subclass that, on startup, stores itself plus its context and resources in
 * statics, initialises xUtils and the update-check helper, and builds the database configuration.
 * The static getters return null until onCreate has run. It also keeps its own stack of
 * activities, which can be pushed, popped, queried and finished all at once.
 */
package com.velbevo.bases;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.qihoo.updatesdk.lib.UpdateHelper;
import com.velbevo.R;

import java.util.Stack;

import org.xutils.DbManager;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView( R.layout.fragment_homepage )
public class BaseApplication extends Application{
	
	private static String TAG = BaseApplication.class.getName();
	
	private static Context context;
	private static Resources resources;
	/**
	 * Built in initDateBase during onCreate, so it is null before that.
	 */
	private DbManager.DaoConfig daoConfig;
	public static int screen_num = 0;
	private static BaseApplication mInstance;
	private Stack<Activity> activityStack = new Stack<Activity>();
	
	/**
	 * 获取数据库config
	 * @return 配置
	 */
	public DbManager.DaoConfig getDaoConfig(){
		return daoConfig;
	}
	
	public static BaseApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
        context = getApplicationContext();
        resources = context.getResources();
        // xUtils must be initialised here before any xUtils database or network use elsewhere.
        x.Ext.init(this);
		// 更新检测初始化
		UpdateHelper.getInstance().init(getApplicationContext(),
						Color.parseColor("#319075"));
        initDateBase();
        printAppParameter();
	}

	/**
	 * 初始化创建数据库
	 */
	private void initDateBase() {
		// The database is named save_data at version 1; raising the version makes xUtils call
		// upgradeListener on existing installs.
		daoConfig = new DbManager.DaoConfig()
		            .setDbName("save_data")
		            .setDbVersion(1)
		            .setDbUpgradeListener(upgradeListener);
	}
	
	
	
	/**
	 * 监听数据库更新
	 */
	private DbManager.DbUpgradeListener upgradeListener = new DbManager.DbUpgradeListener() {

		@Override
		public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
		}

	};

	private void printAppParameter() {
	}


    public static Context getContext()
	{
		return context;
	}

	public static Resources getResource()
	{
		return resources;
	}
	
	/**
	 * 把一个activity压入栈中
	 * 
	 * @param curAT
	 */
	public void addActivity(Activity curAT) {
		// The stack is recreated if it is null, so pushing never fails on a missing stack.
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(curAT);
	}

	/**
	 * 把一个activity移出栈
	 */
	public void removeActivity(Activity curAT) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		// Removal matches by equality, and an activity not on the stack is ignored.
		activityStack.remove(curAT);
	}

	/**
	 * 获取栈顶的activity，先进后出原则
	 */
	public Activity currentActivity() {
		// lastElement throws NoSuchElementException when no activity has been pushed.
		Activity activity = activityStack.lastElement();
		return activity;
	}

	/**
	 * 返回此时的栈深度
	 */
	public int howManyActivities() {
		return activityStack.size();
	}

	/**
	 * 结束所有activity
	 */
	public void finishAllActivities() {

		// Activities are finished in push order, skipping null entries; clearing afterwards drops
		// all references to them.
		int size = activityStack.size();
		for (int i = 0; i < size; i++) {
			if (null != activityStack.get(i)) {
				activityStack.get(i).finish();
			}
		}

		activityStack.clear();
	}

}
