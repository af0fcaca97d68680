/*
 * Settings screen with four rows: the user agreement and about pages, both opened in
 * CommonWebActivity, a link to rate the app in the store, and logout. Logout asks for confirmation
 * and then posts the token to the logout endpoint. refresh handles the reply by calling
 * Contants.loginOut and closing the screen. The logout row is greyed out and disabled whenever no
 * token is stored.
 */
package com.cx.customer.activity.my;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.cx.customer.R;
import com.cx.customer.activity.BaseActivity;
import com.cx.customer.activity.CommonWebActivity;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.WebModel;
import com.cx.customer.model.response.StatusResponse;
import com.cx.customer.util.CommonUtil;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.DialogCommon;
import com.cx.customer.view.TitleBar;

import java.util.HashMap;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{
    private View loginOutLayout;
    private DialogCommon exitDialog;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void findViews() {
        loginOutLayout=findView(R.id.loginOutLayout);
    }

    @Override
    protected void initDatas() {
        ((TitleBar)findView(R.id.titlebar)).setLayout("设置");
        // Without a token there is no session to end, so the logout row is disabled and grey;
        // otherwise it is enabled and white.
        if(TextUtils.isEmpty(Contants.getToken())){
            loginOutLayout.setEnabled(false);
            loginOutLayout.setBackgroundColor(getResources().getColor(R.color.gray_hint));
        }else{
            loginOutLayout.setEnabled(true);
            loginOutLayout.setBackgroundColor(getResources().getColor(R.color.cx_white));
        }
    }

    @Override
    public void setEvents() {
        findViewById(R.id.protocolLayout).setOnClickListener(this);
        findViewById(R.id.scoreLayout).setOnClickListener(this);
        findViewById(R.id.aboutLayout).setOnClickListener(this);
        loginOutLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.protocolLayout:
                Intent intent = createIntent(CommonWebActivity.class);
                intent.putExtra("obj", new WebModel("用户协议", Contants.HTTP_PROTOCOL));
                startActivity(intent);
                break;

            case R.id.scoreLayout:
                loadAppStore();
                break;

            case R.id.aboutLayout:
                Intent intent1 = createIntent(CommonWebActivity.class);
                // The app's version name is added as a version query parameter on the about page
                // address.
                intent1.putExtra("obj", new WebModel("关于禅行", Contants.HTTP_ABOUT+"?version="+
                        CommonUtil.getVersionName(getApplication())));
                startActivity(intent1);
                break;

            case R.id.loginOutLayout:
                exitAccount();
                break;
        }
    }

    private void loadAppStore() {
        try {
            // The market scheme opens an installed store app; if none handles it,
            // ActivityNotFoundException falls back to the store's web page for the same package
            // id.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
        }
        catch (Exception e) {
        }
    }

    private void exitAccount() {
        // The confirmation dialog is built once and reused on later taps.
        if (exitDialog == null) {
            exitDialog = new DialogCommon(this);
            exitDialog.setData(R.string.real_loginout, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // On confirm, the dialog is closed and a progress dialog is shown before the
                    // logout POST, which carries the token both in the query string and in the
                    // body.
                    exitDialog.cancel();
                    showProgressDialog(false);
                    HashMap<String, Object> paramMap = new HashMap<String, Object>();
                    paramMap.put("token", Contants.getToken());
                    ApiCenter.getInstance().executePost(Contants.HTTP_LOGINOUT+"?token=" + Contants.getToken(), paramMap, StatusResponse.class, SettingActivity.this);
                }
            });
        }
        exitDialog.show();
    }



    @Override
    public void refresh(int result, int cmd, Object obj) {
        super.refresh(result, cmd, obj);
        // Only a successful request is handled here, and a reply status of 1 means the logout went
        // through.
        if (result == ApiCenter.RESULT_SUCC) {
            try {
                StatusResponse model = (StatusResponse) obj;
                if (model.status == 1) {
                    // The row is disabled to match the logged-out state before the login data is
                    // cleared; the server's info text is shown, or a default message when that
                    // text is empty.
                    loginOutLayout.setEnabled(false);
                    loginOutLayout.setBackgroundColor(getResources().getColor(R.color.gray_hint));
                    Contants.loginOut();
                    ToastUtil.showToast(TextUtils.isEmpty(model.info) ? "成功退出登录" : model.info);
                    finish();
                } else {
                    // Any other status shows the server's error text, and the user stays logged in
                    // with the screen still open.
                    ToastUtil.showToast(model.errors.info);
                }
            } catch (Exception e) {
                // Exceptions while reading the reply are only logged, so the user sees no message.
                LogManager.LogShow(e);
            }
        }
    }
}
