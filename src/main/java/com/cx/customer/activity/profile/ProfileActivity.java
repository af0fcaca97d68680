/*
 * Shows the logged-in user's profile, lets each field be changed on a child screen, and then
 * submits everything in one upload. initDatas reads the user from Contants.mUserLoginModelTemp,
 * keeps it as userModel and applies edits only to a clone, so the two can be compared. onClick
 * opens an edit, choice, date or image screen, and onActivityResult writes the returned value into
 * the clone and its TextView. saveProfile validates the clone and sends every field, plus any
 * newly picked image files, through ApiCenter; refresh handles the reply. The intent extra "type"
 * selects plain editing (0) or the completion flow (1), which changes the title, the row arrows,
 * back handling and what follows a successful save.
 */
package com.cx.customer.activity.profile;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cx.customer.R;
import com.cx.customer.activity.BaseActivity;
import com.cx.customer.activity.PicActivity;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.response.UserInfoResponse;
import com.cx.customer.util.BitmapUtil;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.TitleBar;
import com.cx.customer.view.transformations.CropCircleTransformation;

import java.io.File;
import java.util.HashMap;

/**
 * 完善个人资料
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the child screens; onActivityResult maps each one back to the field it
     * edits. Image pickers use PicActivity.REQUEST_IMAGE_CODE (300) and the date screen's own
     * picker DateWheelActivity.DATE_REQUESTCODE (3000), so new codes must avoid both.
     */
    private final static int REQUEST_CODE_NICKNAME = 100;// 呢称
    private final static int REQUEST_CODE_REALNAME = 101;// 真实姓名
    private final static int REQUEST_CODE_COMPANY = 102;// 公司
    private final static int REQUEST_CODE_JOB = 103;// 职位

    private final static int REQUEST_CODE_SEX = 104;// 性别
    private final static int REQUEST_CODE_GUIYI = 105;// 是否归一
    private final static int REQUEST_CODE_BIRTHDAY = 106;// 出生日期

    /**
     * Read from the "type" extra; any value other than 1 is treated as plain editing.
     */
    private int fromType = 0;// 0,编辑；1,完善信息

    private ImageView iv_icon;// 头像
    private TextView tv_nickname;// 呢称
    private TextView tv_realname;// 真实姓名
    private TextView tv_sex;// 性别
    private TextView tv_birthday;// 出生日期
    private TextView tv_guiyi;// 是否归一
    private TextView tv_company;// 公司
    private TextView tv_job;// 职位
    private ImageView iv_card;// 名片


    /**
     * Working copy that every child screen result writes into; it is what the rows show after an
     * edit and what saveProfile sends.
     */
    private UserInfoResponse.UserModel userModelClone;
    /**
     * Baseline that isChange compares the clone against; after a successful save in edit mode it
     * is replaced with the saved user.
     */
    private UserInfoResponse.UserModel userModel;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_profile);
    }

    @Override
    public void findViews() {
        iv_icon = (ImageView) findView(R.id.iv_icon);

        tv_nickname = (TextView) findView(R.id.tv_nickname);
        tv_realname = (TextView) findView(R.id.tv_realname);
        tv_sex = (TextView) findView(R.id.tv_sex);
        tv_birthday = (TextView) findView(R.id.tv_birthday);
        tv_guiyi = (TextView) findView(R.id.tv_guiyi);
        tv_company = (TextView) findView(R.id.tv_company);
        tv_job = (TextView) findView(R.id.tv_job);

        iv_card = (ImageView) findView(R.id.iv_card);
    }

    @Override
    protected void initDatas() {
        fromType = getIntent().getIntExtra("type", 0);
        String title;

        // In the completion flow the four row arrows tri2 to tri5 use the red drawable, otherwise
        // the grey one.
        if (fromType == 1) {
            title = "完善资料";
            findView(R.id.tri2).setBackgroundResource(R.drawable.tri_right_red);
            findView(R.id.tri3).setBackgroundResource(R.drawable.tri_right_red);
            findView(R.id.tri4).setBackgroundResource(R.drawable.tri_right_red);
            findView(R.id.tri5).setBackgroundResource(R.drawable.tri_right_red);
        } else {
            title = "编辑资料";
            findView(R.id.tri2).setBackgroundResource(R.drawable.tri_right_gary);
            findView(R.id.tri3).setBackgroundResource(R.drawable.tri_right_gary);
            findView(R.id.tri4).setBackgroundResource(R.drawable.tri_right_gary);
            findView(R.id.tri5).setBackgroundResource(R.drawable.tri_right_gary);
        }
        TitleBar titleBar = (TitleBar) findView(R.id.titlebar);
        titleBar.setLayout(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        }, "提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });

        // Without a login model or its user there is nothing to edit, so the screen closes at
        // once; the rest of the class dereferences userModel and userModelClone and relies on them
        // being set.
        if (Contants.mUserLoginModelTemp == null) {
            finish();
            return;
        }
        userModel = Contants.mUserLoginModelTemp.user;

        if (userModel == null) {
            finish();
            return;
        }

        // Edits go to the clone, so the shared login model stays untouched until the server
        // confirms a save.
        userModelClone = userModel.clone();

        // With no avatar URL the layout's own image stays; otherwise Glide crops the image to a
        // circle and falls back to the default icon on error.
        if (!TextUtils.isEmpty(userModel.headpic)) {
            Glide.with(this)
                    .load(userModel.headpic)
                    .bitmapTransform(new CropCircleTransformation(Glide.get(this).getBitmapPool()))
                    .placeholder(R.drawable.default_usericon_120)
                    .error(R.drawable.default_usericon_120)
                    .into(iv_icon);
        }
        tv_nickname.setText(stringValue(userModel.nickname));
        tv_realname.setText(stringValue(userModel.realname));

        tv_birthday.setText(stringValue(userModel.birthday));

        // Gender 0 means not chosen and keeps the layout's text; 1 shows 男 and any other value 女.
        if (userModel.gender != 0) {
            tv_sex.setText(userModel.gender == 1 ? "男" : "女");
        }

        tv_company.setText(stringValue(userModel.company_name));
        tv_job.setText(stringValue(userModel.company_title));
        // Only is_zener 1 shows 是; 0 or any other value shows 否.
        tv_guiyi.setText(userModel.is_zener == 1 ? "是" : "否");

        if (!TextUtils.isEmpty(userModel.business_card)) {
            Glide.with(this)
                    .load(userModel.business_card)
                    .error(R.drawable.card_bg)
                    .into(iv_card);
        }
    }

    /**
     * Maps null and "" to "", so setText, the upload map and the equals calls in isChange never
     * get null.
     */
    private String stringValue(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    @Override
    public void setEvents() {
        findView(R.id.iconLayout).setOnClickListener(this);
        findView(R.id.nicknameLayout).setOnClickListener(this);
        findView(R.id.realnameLayout).setOnClickListener(this);
        findView(R.id.sexLayout).setOnClickListener(this);
        findView(R.id.birthdayLayout).setOnClickListener(this);
        findView(R.id.guiyiLayout).setOnClickListener(this);
        findView(R.id.companyLayout).setOnClickListener(this);
        findView(R.id.jobLayout).setOnClickListener(this);
        findView(R.id.cardLayout).setOnClickListener(this);
    }

    /**
     * The checks run in order and stop at the first failure: nickname, real name, gender,
     * birthday, then whether anything changed at all. Company and job are optional and are sent as
     * "" when empty.
     */
    private void saveProfile() {
        if (TextUtils.isEmpty(userModelClone.nickname)) {
            ToastUtil.showToast("请输入昵称");
        } else if (TextUtils.isEmpty(userModelClone.realname)) {
            ToastUtil.showToast("请输入真实姓名");
        } else if (userModelClone.gender == 0) {
            ToastUtil.showToast("请选择性别");
        } else if (TextUtils.isEmpty(userModelClone.birthday)) {
            ToastUtil.showToast("请选择出生日期");
        } else if (userIconFilePath == null
                && cardFilePath == null
                && !isChange()) {
            // A newly picked avatar or card counts as a change even when isChange finds none.
            ToastUtil.showToast(R.string.account_no_change);
        } else {
            // 验证通过
            showProgressDialog();
            // Images go in as File values, text as Strings and gender and is_zener as Integers,
            // all in one map for a single request.
            HashMap<String, Object> map = new HashMap<>();
            if (userIconFilePath != null) {
                map.put("headpic", new File(userIconFilePath));
            }
            if (cardFilePath != null) {
                map.put("business_card", new File(cardFilePath));
            }
            map.put("nickname", userModelClone.nickname);
            map.put("realname", userModelClone.realname);
            map.put("gender", userModelClone.gender);
            map.put("birthday", userModelClone.birthday);
            map.put("is_zener", userModelClone.is_zener);
            map.put("company_name", stringValue(userModelClone.company_name));
            map.put("company_title", stringValue(userModelClone.company_title));

            // The token travels in the query string; the reply is parsed as UserInfoResponse and
            // handed to refresh on this activity.
            ApiCenter.getInstance().executePost(Contants.HTTP_UPDATE_PROFILE + "?token=" + Contants.mUserLoginModelTemp.token,
                    map,
                    true,
                    UserInfoResponse.class,
                    this);
        }
    }

    /**
     * Text fields are compared through stringValue, so null and "" count as equal; for example, a
     * nickname that is null in userModel and "" in the clone is no change. Images are not part of
     * this check.
     */
    private boolean isChange() {
        return !stringValue(userModel.nickname).equals(stringValue(userModelClone.nickname))
                || !stringValue(userModel.realname).equals(stringValue(userModelClone.realname))
                || userModel.gender != userModelClone.gender
                || !stringValue(userModel.birthday).equals(stringValue(userModelClone.birthday))
                || userModel.is_zener != userModelClone.is_zener
                || !stringValue(userModel.company_name).equals(stringValue(userModelClone.company_name))
                || !stringValue(userModel.company_title).equals(stringValue(userModelClone.company_title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iconLayout:// 头像
                // imageType has to be set before the picker starts, because both pickers return
                // under PicActivity.REQUEST_IMAGE_CODE and imageResult uses imageType to decide
                // which image the path belongs to.
                imageType = 1;
                Intent intent = createIntent(PicActivity.class);
                intent.putExtra("PARAM_TYPE", imageType);
                startActivityForResult(intent, PicActivity.REQUEST_IMAGE_CODE);
                break;
            case R.id.nicknameLayout:// 昵称
                toEditViewActivity(getString(R.string.nickname), stringValue(userModelClone.nickname), REQUEST_CODE_NICKNAME);
                break;
            case R.id.realnameLayout:// 真实姓名
                toEditViewActivity(getString(R.string.realname), stringValue(userModelClone.realname), REQUEST_CODE_REALNAME);
                break;
            case R.id.sexLayout:// 性别
                // Type 1 makes ProfileCheckActivity offer the two genders and return 1 or 2, or 0
                // when neither is checked.
                toCheckViewActivity(getString(R.string.sex), 1, userModelClone.gender, REQUEST_CODE_SEX);
                break;
            case R.id.birthdayLayout:// 出生日期
                Intent intentTime = new Intent(this, ProfileTimeActivity.class);
                intentTime.putExtra("title", getString(R.string.birthday));
                intentTime.putExtra("value", stringValue(userModelClone.birthday));
                startActivityForResult(intentTime, REQUEST_CODE_BIRTHDAY);
                break;
            case R.id.guiyiLayout:// 是否归一
                // Type 2 offers 否 and 是, which come back as 0 and 1.
                toCheckViewActivity(getString(R.string.is_guiyi), 2, userModelClone.is_zener, REQUEST_CODE_GUIYI);
                break;
            case R.id.companyLayout:// 公司
                toEditViewActivity(getString(R.string.company), stringValue(userModelClone.company_name), REQUEST_CODE_COMPANY);
                break;
            case R.id.jobLayout:// 职位
                toEditViewActivity(getString(R.string.job), stringValue(userModelClone.company_title), REQUEST_CODE_JOB);
                break;
            case R.id.cardLayout:// 名片
                // Same as the avatar case, but with type 2, so imageResult stores the path in
                // cardFilePath.
                imageType = 2;
                Intent intent2 = createIntent(PicActivity.class);
                intent2.putExtra("PARAM_TYPE", imageType);
                startActivityForResult(intent2, PicActivity.REQUEST_IMAGE_CODE);
                break;
            default:
                break;
        }
    }

    private void toEditViewActivity(String title, String value, int requestCode) {
        Intent intent = new Intent(this, ProfileEditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("value", value);
        startActivityForResult(intent, requestCode);
    }

    private void toCheckViewActivity(String title, int type, int value, int requestCode) {
        Intent intent = new Intent(this, ProfileCheckActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("value", value);
        intent.putExtra("type", type);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code but RESULT_CANCELED is taken as a result. The child screens always
        // return RESULT_OK from back(), so leaving them also applies their current value.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_CODE_NICKNAME:
                    userModelClone.nickname = data.getStringExtra("value");
                    tv_nickname.setText(stringValue(userModelClone.nickname));
                    break;
                case REQUEST_CODE_REALNAME:
                    userModelClone.realname = data.getStringExtra("value");
                    tv_realname.setText(stringValue(userModelClone.realname));
                    break;
                case REQUEST_CODE_COMPANY:
                    userModelClone.company_name = data.getStringExtra("value");
                    tv_company.setText(stringValue(userModelClone.company_name));
                    break;
                case REQUEST_CODE_JOB:
                    userModelClone.company_title = data.getStringExtra("value");
                    tv_job.setText(stringValue(userModelClone.company_title));
                    break;
                case REQUEST_CODE_SEX:
                    // A returned 0 stores "not chosen" but leaves the old text on tv_sex;
                    // saveProfile then refuses to submit until a gender is picked.
                    userModelClone.gender = data.getIntExtra("value", 0);
                    if (userModelClone.gender != 0) {
                        tv_sex.setText(userModelClone.gender == 1 ? "男" : "女");
                    }
                    break;
                case REQUEST_CODE_GUIYI:
                    userModelClone.is_zener = data.getIntExtra("value", 0);
                    tv_guiyi.setText(userModelClone.is_zener == 1 ? "是" : "否");
                    break;
                case REQUEST_CODE_BIRTHDAY:
                    userModelClone.birthday = data.getStringExtra("value");
                    tv_birthday.setText(stringValue(userModelClone.birthday));
                    break;
                case PicActivity.REQUEST_IMAGE_CODE:
                    // imageType, set in onClick just before the picker started, decides whether
                    // this path is the avatar or the card.
                    String imagePath = data.getStringExtra("PARAM_IAMGEPATH");
                    imageResult(imagePath);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shared between onClick and imageResult; both pickers use the same request code, so only this
     * field tells their results apart.
     */
    private int imageType = 1;// 1,头像；2,名片
    /**
     * Non-null only between picking an image and a successful save; saveProfile attaches the file
     * only while the path is set.
     */
    private String userIconFilePath;// 头像本地路径
    private String cardFilePath;// 名片本地路径

    /**
     * An empty path changes nothing. The path is stored before the file is decoded for the
     * preview, so it stays set even if decoding throws; in that case only the stack trace is
     * printed.
     */
    private void imageResult(String imagePath) {
        try {
            LogManager.LogShow("imageResult imagePath=" + imagePath);
            if (!TextUtils.isEmpty(imagePath)) {
                if (imageType == 1) {// 头像
                    userIconFilePath = imagePath;
                    iv_icon.setImageBitmap(
                            BitmapUtil.getCircleBitmap(
                                    BitmapFactory.decodeFile(imagePath)));
                } else if (imageType == 2) {// 名片
                    cardFilePath = imagePath;
                    iv_card.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through back(), as the title bar arrow does, so the
        // completion-flow check runs either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void back() {
        // In the completion flow, leaving while Contants.isNeedPerfectProfile() returns true calls
        // Contants.loginOut() before the screen closes.
        if (fromType == 1) {
            if (Contants.isNeedPerfectProfile()) {
                Contants.loginOut();
            }
        }

        super.back();
    }

    @Override
    public void refresh(int result, int cmd, Object obj) {
        super.refresh(result, cmd, obj);

        if (result == ApiCenter.RESULT_SUCC) {
            try {
                UserInfoResponse response = (UserInfoResponse) obj;
                // Status 1 means the update was accepted; any other status shows errors.info
                // instead.
                if (response.status == 1) {
                    ToastUtil.showToast(response.info);

                    // Clearing the paths stops the next save from uploading the same files again.
                    userIconFilePath = null;
                    cardFilePath = null;

                    // The current token is copied into the returned user and next is set to 0
                    // before that user replaces the stored login user.
                    response.items.token = Contants.mUserLoginModelTemp.token;
                    response.items.next = 0;

                    Contants.setLoginUser(response.items);

                    if (fromType == 1) {
                        finish();
                    } else {
                        // In edit mode the screen stays open, so the baseline and the clone are
                        // reset to the saved user; otherwise isChange would keep comparing against
                        // the old values.
                        userModel = Contants.getLoginUser();
                        userModelClone = userModel.clone();
                    }
                } else {
                    ToastUtil.showToast(response.errors.info);
                }
            } catch (Exception e) {
                LogManager.LogShow(e);
                ToastUtil.showToast(R.string.net_error);
            }
        } else if (result == ApiCenter.RESULT_TOKEN_EXPIRED) {
            back();
        }
    }

}
