/*
 * Logs the user in with a phone number and a code sent to it. Tapping tv_code checks the number
 * and posts it to request a code, disabling the button meanwhile. Tapping login checks both
 * fields, shows a progress dialog and posts them. Both replies come back through refresh and are
 * told apart by command id. A successful login stores the user and starts NewMessageManager, then
 * either opens the profile screen or simply closes.
 */
package com.cx.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.activity.profile.ProfileActivity;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.model.WebModel;
import com.cx.customer.model.response.StatusResponse;
import com.cx.customer.model.response.UserInfoResponse;
import com.cx.customer.util.NewMessageManager;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.GetValidateCodeText;
import com.cx.customer.view.TitleBar;

import java.util.HashMap;

/**
 * Log in with the phone and the code sent to it.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both ids are offset from ApiCenter.CMD_NO_LOGIN and must stay distinct, since refresh tells
     * the code reply from the login reply only by cmd.
     */
    private static final int CMD_CODE = ApiCenter.CMD_NO_LOGIN + 1;
    private static final int CMD_LOGIN = ApiCenter.CMD_NO_LOGIN + 2;

    private EditText et_phone, et_code;
    private TextView tv_error_phone, tv_error_code;
    private GetValidateCodeText tv_code;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void findViews() {
        et_phone = findView(R.id.et_phone);
        et_code = findView(R.id.et_code);
        tv_error_phone = findView(R.id.tv_error_phone);
        tv_error_code = findView(R.id.tv_error_code);
        tv_code = findView(R.id.tv_code);
    }

    @Override
    public void setEvents() {
        tv_code.setOnClickListener(this);
        findView(R.id.tv_login).setOnClickListener(this);
        findView(R.id.protocolLayout).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        ((TitleBar) findView(R.id.titlebar)).setLayout(getString(R.string.login));
    }

    /**
     * Accepts only "1" followed by exactly ten digits, after trimming. An 11-digit number starting
     * with 1 passes; a number with a "+86" prefix or only ten digits fails. The phone error is
     * shown or hidden to match, and null is returned on failure.
     */
    private String checkPhone() {
        String phone = et_phone.getText().toString().trim();
        boolean ok = phone.matches("1\\d{10}");
        tv_error_phone.setVisibility(ok ? View.INVISIBLE : View.VISIBLE);
        return ok ? phone : null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code: {
                String phone = checkPhone();
                if (phone != null) {
                    HashMap<String, Object> paramMap = new HashMap<String, Object>();
                    paramMap.put("mobile", phone);
                    ApiCenter.getInstance().executePost(CMD_CODE, Contants.HTTP_GET_VALIDATECODE, paramMap,
                            StatusResponse.class, this);
                    // Disabled right after sending. refresh re-enables it with setCancel if the
                    // code request fails.
                    tv_code.setDisable();
                }
                break;
            }
            case R.id.tv_login: {
                String phone = checkPhone();
                String code = et_code.getText().toString().trim();
                // The code error shows only when the phone is valid but the code is empty. With a
                // bad phone, only the phone error shows.
                tv_error_code.setVisibility(phone == null || !TextUtils.isEmpty(code) ? View.INVISIBLE : View.VISIBLE);
                if (phone != null && !TextUtils.isEmpty(code)) {
                    HashMap<String, Object> paramMap = new HashMap<String, Object>();
                    paramMap.put("mobile", phone);
                    paramMap.put("code", code);
                    showProgressDialog();
                    ApiCenter.getInstance().executePost(CMD_LOGIN, Contants.HTTP_USER_LOGIN, paramMap,
                            UserInfoResponse.class, this);
                }
                break;
            }
            case R.id.protocolLayout: {
                Intent intent = createIntent(CommonWebActivity.class);
                intent.putExtra("obj", new WebModel("用户协议", Contants.HTTP_PROTOCOL));
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void refresh(int result, int cmd, Object obj) {
        super.refresh(result, cmd, obj);
        if (cmd == CMD_CODE) {
            StatusResponse response = (StatusResponse) obj;
            // Handled whatever the result is: a null response or any status other than 1 resets
            // the button, and the server's message, if there is one, is toasted.
            if (response == null || response.status != 1) {
                tv_code.setCancel();
                if (response != null && response.errors != null) {
                    ToastUtil.showToast(response.errors.info);
                }
            }
        } else if (cmd == CMD_LOGIN && result == ApiCenter.RESULT_SUCC) {
            UserInfoResponse response = (UserInfoResponse) obj;
            // Status 1 means logged in. When items.next is 1, ProfileActivity opens with type 1
            // before this screen finishes; otherwise the screen just finishes.
            if (response.status == 1) {
                Contants.setLoginUser(response.items);
                Contants.setTempUserLoginModel();
                NewMessageManager.getInstance().start();
                if (response.items.next == 1) {
                    Intent intent = createIntent(ProfileActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                finish();
            } else if (response.errors != null) {
                ToastUtil.showToast(response.errors.info);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls cancel on the code button when the screen is destroyed, so it does not keep
        // running after the screen is gone.
        tv_code.cancel();
    }
}
