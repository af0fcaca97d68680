/*
 * Runs HTTP GET and POST requests on a background pool and reports each outcome to a
 * ResultCallback on the thread whose Looper backs mHandler. Every public executeGet/executePost
 * overload leads into the seven-argument execute. That method checks connectivity, calls HttpUtil
 * and logs the raw body, then either parses it into the requested class or hands it to isNeedLogin
 * when the server reports status -1. isNeedLogin clears the stored login through Contants, may
 * open LoginActivity and reports RESULT_TOKEN_EXPIRED. All callers share one instance, one pool
 * and one Handler.
 */
package com.cx.customer.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.cx.customer.CXApplication;
import com.cx.customer.activity.LoginActivity;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.util.HttpUtil;
import com.cx.customer.util.JsonUtil;
import com.cx.customer.util.NetworkStatus;
import com.cx.customer.util.ToastUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * @ClassName: ApiCenter
 */
public class ApiCenter {

    /**
     * 单例的Api
     */
    private static ApiCenter mInstance = new ApiCenter();

    // Cmd 寺庙
    public static final int CMD_TEMPLE_DETAIL = 100;
    public static final int CMD_TEMPLE_GUADAN = 101;
    public static final int CMD_TEMPLE_VEGETARIAN = 102;
    public static final int CMD_MASTER_DETAIL = 103;

    // Cmd 法师
    public static final int CMD_MASTER_GUADAN = 104;
    public static final int CMD_MASTER_VEGETARIAN = 105;
    public static final int CMD_MASTER_JC = 107;
    public static final int CMD_CARE = 108;
    public static final int CMD_1 = 110;


    // Cmd 我的
    public static final int CMD_2 = 111;
    public static final int CMD_3 = 112;

    /**
     * Tags at or above this value stop isNeedLogin from opening LoginActivity when the server
     * reports status -1. For example, tag 0 opens it and tag 1000 does not.
     */
    public static final int CMD_NO_LOGIN = 1000;

    /**
     * 无网络
     */
    public static final int RESULT_NO_NETWORK = 0;
    /**
     * 执行成功
     */
    public static final int RESULT_SUCC = 1;
    /**
     * 执行服务端错误
     */
    public static final int RESULT_ERROR = 2;

    /**
     * token过期会统一跳转去登录
     */
    public static final int RESULT_TOKEN_EXPIRED = 3;

    /**
     * Http请求工具类
     */
    private HttpUtil httpUtil = new HttpUtil();

    /**
     * Core size 3 with an unbounded queue, so at most three requests run at once and the rest
     * wait.
     */
    private ExecutorService service = Executors.newScheduledThreadPool(3);// 创建固定数量的线程池

    // Context
    private Context mContext = CXApplication.getInstance();

    /**
     * Built with no Looper argument, so it binds to the thread that first loads ApiCenter, because
     * the singleton is created during class initialization. That thread must have a Looper, and
     * all callbacks and login handling run on it.
     */
    Handler mHandler = new Handler();

    public static ApiCenter getInstance() {
        return mInstance;
    }

    private ApiCenter() {

    }

    // Http请求结束时的回调
    public interface ResultCallback {
        /**
         * Receives one of the RESULT_* codes, the tag given to execute (or CMD_3 on token expiry),
         * and the parsed object. The object is null unless resultCode is RESULT_SUCC.
         */
        void refresh(int resultCode, int tag, Object value);
    }

    /**
     * Http Get
     *
     * @param url
     * @param cls
     * @param resultCallback
     */
    public void executeGet(String url, HashMap<String, Object> paramMap, final Class<?> cls, final ResultCallback resultCallback) {
        // Tag 0 is below CMD_NO_LOGIN, so an expired token on the tagless overloads opens
        // LoginActivity.
        execute(0, url, paramMap, false, cls, resultCallback);
    }

    /**
     * Http Post
     *
     * @param url
     * @param resultCallback
     */
    public void executePost(String url, HashMap<String, Object> paramMap, final Class<?> cls, final ResultCallback resultCallback) {
        execute(0, url, paramMap, true, cls, resultCallback);
    }

    /**
     * Http Get
     *
     * @param url
     * @param cls
     * @param resultCallback
     */
    public void executeGet(int tag, String url, HashMap<String, Object> paramMap, final Class<?> cls, final ResultCallback resultCallback) {
        execute(tag, url, paramMap, false, cls, resultCallback);
    }

    /**
     * Http Post
     *
     * @param url
     * @param resultCallback
     */
    public void executePost(int tag, String url, HashMap<String, Object> paramMap, final Class<?> cls, final ResultCallback resultCallback) {
        execute(tag, url, paramMap, true, cls, resultCallback);
    }

    /**
     * Http Post
     *
     * @param url
     * @param resultCallback
     */
    public void executePost(String url, HashMap<String, Object> paramMap, boolean isLongTimeOut, final Class<?> cls, final ResultCallback resultCallback) {
        // Only overload that passes isLongTimeOut through to HttpUtil.post; every other route
        // passes false.
        execute(0, url, paramMap, true, isLongTimeOut, cls, resultCallback);
    }

    private void execute(int tag, String url, HashMap<String, Object> paramMap, boolean isPost, final Class<?> cls, final ResultCallback resultCallback) {
        execute(tag, url, paramMap, isPost, false, cls, resultCallback);
    }

    private void execute(final int tag, final String url, final HashMap<String, Object> paramMap, final boolean isPost, final boolean isLongTimeOut, final Class<?> cls, final ResultCallback resultCallback) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                int resutCode;
                Object tmpObj = null;

                try {

                    // With no connection nothing is sent, and the callback gets RESULT_NO_NETWORK
                    // with a null value.
                    if (NetworkStatus.isAccessNetwork(mContext)) {
                        String result = null;

                        // POST hands the map to HttpUtil.post; GET appends it to the URL as a
                        // query string from getUrlParamsByMap.
                        if (isPost)
                            result = httpUtil.post(url + "", paramMap, isLongTimeOut);
                        else
                            result = httpUtil.get(url + getUrlParamsByMap(paramMap));

                        LogManager.LogShow("http result=" + result);

                        // 没有结果类型或需要重新登录时不回调
                        if (cls == null || isNeedLogin(tag, result, resultCallback)) {
                            // Returning here skips the callback. With cls null no callback is made
                            // at all, and on token expiry isNeedLogin has already queued its own
                            // RESULT_TOKEN_EXPIRED callback. Because of the short-circuit, a null
                            // cls also skips the status -1 check.
                            return;
                        }

                        // A null or empty body counts as RESULT_ERROR, and so does a body that
                        // JsonUtil maps to null.
                        if (!TextUtils.isEmpty(result)) {
                            tmpObj = JsonUtil.fromJson(result, cls);
                            resutCode = tmpObj != null ? RESULT_SUCC : RESULT_ERROR;
                        } else
                            resutCode = RESULT_ERROR;
                    } else {
                        resutCode = RESULT_NO_NETWORK;
                    }

                } catch (Exception e) {
                    LogManager.LogShow(e);
                    // Any exception from the network check, HttpUtil or parsing becomes
                    // RESULT_ERROR with a null value.
                    resutCode = RESULT_ERROR;
                }

                if (null != resultCallback) {
                    final int tempResult = resutCode;
                    final Object tmpO = tmpObj;
                    // Posting through mHandler makes refresh run on the Handler's thread instead
                    // of the pool thread. The final copies let the inner Runnable capture the
                    // values.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.refresh(tempResult, tag, tmpO);
                        }
                    });
                }
            }
        });
    }

    private boolean isNeedLogin(final int tag, String result, final ResultCallback resultCallback) {
        try {
            // A body that is not a JSON object, or that lacks an integer status, throws here and
            // is logged. The method then returns false and normal parsing continues.
            final JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == -1) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (jsonObject.has("info") && !TextUtils.isEmpty(jsonObject.getString("info"))) {
                                ToastUtil.showToast(jsonObject.getString("info"));
                            }
                        } catch (Exception e) {
                            LogManager.LogShow(e);
                        }
                        // Clears the in-memory and cached login before the callback, so code
                        // reacting to RESULT_TOKEN_EXPIRED already sees no user.
                        Contants.loginOut();
                        if (resultCallback != null) {
                            resultCallback.refresh(RESULT_TOKEN_EXPIRED, CMD_3, null);
                        }
                        if (tag < CMD_NO_LOGIN) {
                            Intent mIntent = new Intent(CXApplication.getInstance(), LoginActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started
                            // from the application context, not from an Activity.
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CXApplication.getInstance().startActivity(mIntent);
                        }
                    }
                });
                // Returns true right after posting, before the toast, logout and redirect have
                // run.
                return true;
            }
        } catch (Exception e) {
            LogManager.LogShow(e);
        }
        return false;
    }

    /**
     * 将Map类型的参数，转换成URL上的参数
     *
     * @param paramMap
     * @return
     */
    public static String getUrlParamsByMap(Map<String, Object> paramMap) {
        // A null map yields an empty suffix. An empty map yields just "?", since there is no
        // trailing & to strip.
        if (paramMap == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("?");
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                value = "";
            }
            // Keys are trimmed but not encoded, and values go through URLEncoder with the platform
            // default charset. For example, {q: "a b", p: null} becomes ?q=a+b&p=, in HashMap
            // iteration order.
            sb.append(entry.getKey().trim() + "=" + URLEncoder.encode(value.toString()));
            sb.append("&");
        }
        String s = sb.toString();
        if (s.endsWith("&")) {
            s = s.substring(0, s.lastIndexOf("&"));
        }
        return s;
    }

}
