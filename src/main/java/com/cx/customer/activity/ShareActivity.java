/*
 * Shares the item described by the ShareModel in the "obj" extra, finishing at once if there is
 * none. The screen first fetches the share text for that item's id and type. Tapping a platform
 * icon then sends the title, description and url as plain text to that platform's app. Taps before
 * the reply arrives do nothing, and cancel or any other handled click closes the screen.
 */
package com.cx.customer.activity;

import android.content.Intent;
import android.view.View;

import com.cx.customer.R;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.model.ShareModel;
import com.cx.customer.model.response.ShareResponse;
import com.cx.customer.util.ToastUtil;

import java.util.HashMap;

/**
 * Shares a master, temple or event: fetches its text and hands it to the chosen platform's app.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private ShareModel shareModel;
    private ShareResponse.ShareContentModel content;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_share);
    }

    @Override
    public void findViews() {
    }

    @Override
    public void setEvents() {
        findView(R.id.iv_py).setOnClickListener(this);
        findView(R.id.iv_wx).setOnClickListener(this);
        findView(R.id.iv_wb).setOnClickListener(this);
        findView(R.id.iv_kj).setOnClickListener(this);
        findView(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        shareModel = (ShareModel) getIntent().getSerializableExtra("obj");
        if (shareModel == null) {
            finish();
            return;
        }
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("id", shareModel.id);
        paramMap.put("type", shareModel.shareType);
        showProgressDialog();
        // Uses the executeGet overload that takes no command id; refresh handles its reply.
        ApiCenter.getInstance().executeGet(Contants.HTTP_SHARE, paramMap, ShareResponse.class, this);
    }

    @Override
    public void refresh(int result, int cmd, Object obj) {
        super.refresh(result, cmd, obj);
        if (result == ApiCenter.RESULT_SUCC) {
            ShareResponse response = (ShareResponse) obj;
            // content is kept only on status 1 with items. Otherwise it stays null and the share
            // buttons do nothing.
            if (response.status == 1 && response.items != null) {
                content = response.items.share;
            } else if (response.errors != null) {
                ToastUtil.showToast(response.errors.info);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_py:
            // iv_py and iv_wx both hand off to the same package.
            case R.id.iv_wx:
                share("com.tencent.mm");
                break;
            case R.id.iv_wb:
                share("com.sina.weibo");
                break;
            case R.id.iv_kj:
                share("com.qzone");
                break;
            default:
                finish();
                break;
        }
    }

    private void share(String pkg) {
        if (content == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // setPackage limits the intent to that one app. If the app isn't installed,
        // resolveActivity returns null and a toast shows instead of a chooser.
        intent.setPackage(pkg);
        intent.putExtra(Intent.EXTRA_SUBJECT, content.title);
        // The text puts the title, description and url on separate lines.
        intent.putExtra(Intent.EXTRA_TEXT, content.title + "\n" + content.description + "\n" + content.url);
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.showToast("未安装该应用");
            return;
        }
        startActivity(intent);
        // The screen closes only after a successful hand-off.
        finish();
    }
}
