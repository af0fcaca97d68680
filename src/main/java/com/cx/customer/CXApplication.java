/*
 * Keeps the one Application instance in a static field and, when the process starts, sets up Baidu
 * statistics, JPush, the stored login user and the Baidu map SDK. It also holds the list of open
 * BaseActivity pages. BaseActivity adds to this list in onCreate and removes from it in onDestroy,
 * and startPreAct reads its size.
 */
package com.cx.customer;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobstat.StatService;
import com.cx.customer.activity.BaseActivity;
import com.cx.customer.common.Contants;

import java.util.ArrayList;
import java.util.List;

public class CXApplication extends Application {

    private static CXApplication mInstance;

    /**
     * 所有打开的页面
     */
    private List<BaseActivity> activitys = new ArrayList<BaseActivity>();

    public static CXApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs, so it is set before any SDK setup.
        mInstance = this;

        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        Contants.getLoginUser();

        SDKInitializer.initialize(getApplicationContext());
    }

    /**
     * Returns the live list itself, not a copy, so callers see every later add and remove.
     */
    public List<BaseActivity> getActivities() {
        return activitys;
    }

    public void addActivity(BaseActivity mActivity) {
        activitys.add(mActivity);
    }

    public void removeActivity(BaseActivity mActivity) {
        if (activitys.contains(mActivity)) {
            activitys.remove(mActivity);
        }
    }

    @Override
    public void onLowMemory() {
        System.gc();
        super.onLowMemory();
    }

}
