/*
 * Holds the server endpoint URLs and a few shared settings, and keeps two pieces of process-wide
 * state: the user's last location and the logged-in user's session. The location is written to
 * both a static field and SharedPreferences, then read back lazily. The login model lives in a
 * static field mirrored to a serialized file in the app cache. getLoginUser reloads it from that
 * file, while getToken and isNeedPerfectProfile read only the field. ApiCenter calls loginOut when
 * the server reports status -1.
 */
package com.cx.customer.common;

import android.text.TextUtils;

import com.cx.customer.CXApplication;
import com.cx.customer.model.LocationModel;
import com.cx.customer.model.response.UserInfoResponse;
import com.cx.customer.util.FileUtil;
import com.cx.customer.util.JsonUtil;
import com.cx.customer.util.SharedPreferencesUtil;

public class Contants {

    /**
     * Starts empty and can be reassigned; this class never assigns it.
     */
    public static String SERVICE_PHONE = "";


    /**
     * Read once when Contants is initialized, and every HTTP_* URL below is concatenated from it
     * at that moment. So the cx.api property must be set before this class is first used. The
     * value should end with a slash, since the paths are appended without one.
     */
    public static final String HTTP_DOMAIN = System.getProperty("cx.api", "https://api.app.example/");// 服务器地址, 由 cx.api 设置

    public static final String HTTP_HOME_STATIC = HTTP_DOMAIN + "home/static";//静态首页信息接口
    public static final String HTTP_HOME_HOT = HTTP_DOMAIN + "home/hot";//热门话题接口
    public static final String HTTP_SHARE = HTTP_DOMAIN + "share/get";// 获取分享内容
    public static final String HTTP_TEMPLE_SEARCH = HTTP_DOMAIN + "temple/search";//寺庙列表
    public static final String HTTP_TEMPLE_DETAIL = HTTP_DOMAIN + "temple/info";//寺庙信息
    public static final String HTTP_TEMPLE_GUADAN = HTTP_DOMAIN + "temple/guadan";//寺庙-挂单
    public static final String HTTP_TEMPLE_SUZHAI = HTTP_DOMAIN + "temple/suzhai";//寺庙-求住宿
    public static final String HTTP_TEMPLE_SERVICE = HTTP_DOMAIN + "temple/service";//寺庙-服务（招待，接待）

    public static final String HTTP_MASTER_INDEX = HTTP_DOMAIN + "master/index";//法师分页列表
    public static final String HTTP_MASTER_DETAIL = HTTP_DOMAIN + "master/info";//法师结果页
    public static final String HTTP_MASTER_FOCUS = HTTP_DOMAIN + "master/focus";//订阅（取消）法师
    public static final String HTTP_MASTER_SCHEDULE = HTTP_DOMAIN + "master/meetupschedule";//法师时期表
    public static final String HTTP_MASTER_JIACHI = HTTP_DOMAIN + "master/enchant";//法师-加持
    public static final String HTTP_MASTER_MEET = HTTP_DOMAIN + "master/meetup";//法师会晤
    public static final String HTTP_MASTER_MEETUPFORM = HTTP_DOMAIN + "master/meetupform";//法师会晤页面表
    public static final String HTTP_MASTER_QUESTION = HTTP_DOMAIN + "my/question/master";//法师-提问
    public static final String HTTP_MASTER_WONDERFUL_ANSER = HTTP_DOMAIN + "master/qalists";//法师问答列表
    public static final String HTTP_MY_QUESTION_LIST = HTTP_DOMAIN + "my/question/index";//提问列表
    public static final String HTTP_QUESTION_DETAIL = HTTP_DOMAIN + "my/question/detail";//提问 详情
    public static final String HTTP_REPOST_MY_QUESTION = HTTP_DOMAIN + "my/question/repost";//提问-重新提交

    public static final String HTTP_MY_CARE = HTTP_DOMAIN + "my/profile/focus";//我关注的法师列表
    public static final String HTTP_MY_QUESTION = HTTP_DOMAIN + "my/question/post";//提交我的提问
    public static final String HTTP_MY_JIACHI = HTTP_DOMAIN + "my/enchants/index";//我的加持列表
    public static final String HTTP_MY_SUZHAI = HTTP_DOMAIN + "my/suzhai/index";//我的求宿列表
    public static final String HTTP_MY_GUDAN = HTTP_DOMAIN + "my/guadan/index";//我的挂单列表
    public static final String HTTP_MY_MEETUP = HTTP_DOMAIN + "my/meetup/index";//我的约见列表
    public static final String HTTP_MY_JIACHI_DETAIL = HTTP_DOMAIN + "my/enchants/info";//加持详情
    public static final String HTTP_MEETUP_CHECKIN = HTTP_DOMAIN + "my/meetup/checkin";//我要见面
    public static final String HTTP_CALCEL_MEETUP = HTTP_DOMAIN + "my/meetup/cancel";//取消法师会晤
    public static final String HTTP_CALCEL_SUZHAI = HTTP_DOMAIN + "my/suzhai/cancel";//取消寺庙求宿
    public static final String HTTP_CALCEL_MESSAGE = HTTP_DOMAIN + "my/app/cancelmessage";//置信息已读
    public static final String HTTP_CHANGE_JIACHI_STATUS = HTTP_DOMAIN + "my/enchants/read";//置加持已读

    public static final String HTTP_ACTION_LIST_FILTER = HTTP_DOMAIN + "events/lists/filter";//活动-搜索首页
    public static final String HTTP_ACTION_LIST = HTTP_DOMAIN + "events/lists";//活动-列表
    public static final String HTTP_ACTION_UNREAD_MSG_COUNT = HTTP_DOMAIN + "my/app/unreads";//未读信息数量
    public static final String HTTP_ACTION_INFO = HTTP_DOMAIN + "events/lists/info";//活动-信息
    public static final String HTTP_ACTION_BAOMING = HTTP_DOMAIN + "events/signup/do";//活动-报名
    public static final String HTTP_MY_ACTION = HTTP_DOMAIN + "my/events/index";//我的活动列表
    public static final String HTTP_ACTION_CHECKIN = HTTP_DOMAIN + "my/events/checkin";//活动签到
    public static final String HTTP_CALCEL_ACTION = HTTP_DOMAIN + "my/events/cancel";//取消活动
    public static final String HTTP_CALCEL_GUADAN = HTTP_DOMAIN + "my/guadan/cancel";//取消挂单

    public static final String HTTP_ACTION_MESSAGECENTER = HTTP_DOMAIN + "site/message";//消息中心

    public static final String HTTP_LOGINOUT = HTTP_DOMAIN + "my/app/logout";//登出
    public static final String HTTP_ABOUT = HTTP_DOMAIN + "site/about";//关于
    public static final String HTTP_CHECK_UPDATE = HTTP_DOMAIN + "site/checkupdate";//检查版本
    public static final String HTTP_FEEDBACK = HTTP_DOMAIN + "my/app/support";//意见回馈
    public static final String HTTP_GETUI_CLIENTID = HTTP_DOMAIN + "site/getui";//个推ID
    public static final String HTTP_PROTOCOL = HTTP_DOMAIN + "site/useragreement";//协议HTML
    public static final String HTTP_UPLOAD_DEVICE = HTTP_DOMAIN + "site/device";//上报设备ID
    public static final String HTTP_GET_VALIDATECODE = HTTP_DOMAIN + "site/captcha";//获取验证码
    public static final String HTTP_USER_LOGIN = HTTP_DOMAIN + "my/app/login";//用户登录
    public static final String HTTP_UPDATE_PROFILE = HTTP_DOMAIN + "my/profile/update";//更新用户资料


    // 频道记录,用于分析用户的来源渠道
    public static final String CHANNEL = "qq";

    public static final int HISTORY_COUNT = 10;

    public static final int NEED_LOGIN_CODE = 999000;

    /**
     * 3 * 60 * 1000 = 180000, which is three minutes if read as milliseconds.
     */
    public static final int LOOP_NEW_MESSAGE_COUNT = 3 * 60 * 1000;// 轮询获取未读信息数量

    /**
     * 2 * 60 * 60 * 1000 = 7200000, which is two hours if read as milliseconds.
     */
    public static final int SEARCH_HOT_CONFIG = 2 * 60 * 60 * 1000;


    private static LocationModel myLocation;

    /**
     * A null argument is ignored, so neither the field nor the stored JSON can be cleared through
     * this method.
     */
    public static void saveMyLocation(LocationModel locationModel) {
        if (locationModel != null) {
            myLocation = locationModel;
            SharedPreferencesUtil.saveStringValue("KEY_MYLOCATION", JsonUtil.toJson(locationModel));
        }
    }

    /**
     * Loads from SharedPreferences only while the field is null. A missing or unparsable value
     * leaves the field null, so the next call tries again.
     */
    public static LocationModel getMyLocation() {
        if (myLocation == null) {
            String locationStr = SharedPreferencesUtil.getStringValue("KEY_MYLOCATION", "");
            if (!TextUtils.isEmpty(locationStr)) {
                try {
                    myLocation = JsonUtil.fromJson(locationStr, LocationModel.class);
                } catch (Throwable e) {
                }
            }
        }
        return myLocation;
    }


    /**
     * Status -1 or 0 counts as cancelled; any other value, such as 1, does not.
     */
    public static boolean isOrderCancel(int status) {
        return status == -1 || status == 0;
    }

    /**
     * Evaluated at class initialization, so CXApplication.getInstance() must already return the
     * application when Contants is first used.
     */
    private static final String PKGNAME = CXApplication.getInstance().getPackageName();
    /**
     * Fixed file under the app's own cache directory that holds the serialized UserLoginModel.
     */
    private static String LOGIN_USER_CACHE_PATH = String.format("/data/data/%s/cache/login_info", PKGNAME);
    private static UserInfoResponse.UserLoginModel mUserLoginModel;
    public static UserInfoResponse.UserLoginModel mUserLoginModelTemp;// 为了控制登录参数

    /**
     * Copies the reference, not the object, so later field changes on that model show through
     * both. A later setLoginUser does not change the temp copy.
     */
    public static void setTempUserLoginModel() {
        mUserLoginModelTemp = mUserLoginModel;
    }

    /**
     * Reads only the in-memory field. Until setLoginUser or getLoginUser has loaded a user, this
     * returns true even if a login is cached on disk.
     */
    public static boolean isNeedPerfectProfile() {
        return mUserLoginModel == null || mUserLoginModel.next == 1;
    }

    /**
     * Follows the same in-memory-only rule: returns an empty string until the model is loaded.
     */
    public static String getToken() {
        return mUserLoginModel == null ? "" : mUserLoginModel.token;
    }

    /**
     * Updates the field and the cache file together. Passing null, as loginOut does, writes null
     * to the file.
     */
    public static void setLoginUser(UserInfoResponse.UserLoginModel userLoginModel) {
        mUserLoginModel = userLoginModel;
        FileUtil.writeObjectToFile(LOGIN_USER_CACHE_PATH, userLoginModel);
    }

    /**
     * Serves the in-memory model first. Otherwise it reads the cache file, keeps the result in the
     * field for later token checks, and returns its user, or null if the file yields nothing.
     */
    public static UserInfoResponse.UserModel getLoginUser() {
        if (mUserLoginModel != null) {
            return mUserLoginModel.user;
        }
        Object obj = FileUtil.readObjectFromFile(LOGIN_USER_CACHE_PATH);
        if (obj == null) {
            return null;
        }
        mUserLoginModel = (UserInfoResponse.UserLoginModel) obj;
        return mUserLoginModel.user;
    }

    /**
     * Also clears the temp copy. Any exception from writing the file is swallowed, and the fields
     * are cleared before that write, so the in-memory logout always takes effect.
     */
    public static void loginOut() {
        try {
            mUserLoginModelTemp = null;
            mUserLoginModel = null;
            Contants.setLoginUser(null);
        } catch (Exception e) {
        }
    }

}
