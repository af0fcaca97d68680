/*
 * Shows one activity registration passed in the "obj" extra and lets the user cancel it or check
 * in, depending on its status. initDatas fills the fixed fields and the cover image, then
 * setViewData chooses which status controls are visible. Check-in posts to the server and the
 * reply comes back through refresh; cancelling opens CancelMyOrderActivity and returns through
 * onActivityResult. Both paths change the model in place, set isChangeStatus and call setViewData
 * again, and back() sends the new status fields back as the result.
 */
package com.cx.customer.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.cx.customer.R;
import com.cx.customer.activity.BaseActivity;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.response.MyActionListResponse;
import com.cx.customer.model.response.StatusResponse;
import com.cx.customer.util.DateUtil;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.TitleBar;
import com.cx.customer.view.transformations.RoundedCornersTransformation;

import java.util.HashMap;

/**
 * 功能：我的佛事活动
 * 参数：obj 相应的活动model
 */
public class MyActionDetailActivity extends BaseActivity implements View.OnClickListener{

    private MyActionListResponse.MyActionModel model;

    private View tv_cancel2,cancelContentLayout,layout_menu,line;

    private ImageView icon;

    /**
     * Set only after a check-in or cancel succeeds on this screen; back() then returns a result
     * even if the item was already read.
     */
    private boolean isChangeStatus;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_my_action_detail);
    }

    @Override
    public void findViews() {
        tv_cancel2 = findViewById(R.id.tv_cancel2);
        icon = (ImageView) findView(R.id.icon);
        cancelContentLayout = findView(R.id.cancelContentLayout);
        layout_menu = findView(R.id.layout_menu);
        line = findView(R.id.line);
    }

    @Override
    protected void initDatas() {
        model = (MyActionListResponse.MyActionModel) getIntent().getSerializableExtra("obj");
        // finish() does not end this method, so only the else branch keeps a missing extra from
        // being read; the other methods assume model is non-null.
        if(model == null) {
            finish();
        }else {
            ((TextView)findViewById(R.id.tv_action_title)).setText(model.title);
            ((TextView)findViewById(R.id.tv_temple)).setText(model.temple_name);
            ((TextView)findViewById(R.id.tv_person)).setText(""+model.max_users);
            ((TextView)findViewById(R.id.tv_time)).setText(model.start_time+" 至 "+model.end_time);
            ((TextView)findViewById(R.id.tv_addr)).setText(model.address);

            if(TextUtils.isEmpty(model.coverimage)) {
                icon.setImageDrawable(null);
            }else {
                //圆角封面图
                BitmapPool mBitmapPool = Glide.get(this).getBitmapPool();
                // getDimension gives pixels as a float; the cast drops the fraction before it is
                // used as the corner radius.
                int radiu_ = (int) getResources().getDimension(R.dimen.img_radius);
                // Glide's shared bitmap pool is reused for the rounded-corner transform, with a
                // margin of 0.
                Glide.with(this).load(model.coverimage).bitmapTransform(new RoundedCornersTransformation(mBitmapPool, radiu_, 0)).into(icon);
            }

            setViewData();
        }
    }

    /**
     * Every status view is hidden first and then at most one is shown, so this can run again after
     * a status change without leaving old controls visible.
     */
    private void setViewData() {
        ((TextView)findViewById(R.id.tv_status_time)).setText(model.status_date);
        cancelContentLayout.setVisibility(View.GONE);
        tv_cancel2.setVisibility(View.GONE);
        layout_menu.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        int status = model.status;
        // The cancelled test is checked before the numeric cases, so any status that Contants
        // treats as cancelled shows the reason text instead of buttons.
        if(Contants.isOrderCancel(status)) {
            cancelContentLayout.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_cancel_content)).setText(model.message);
        }else if(status == 1) {
            // Status 1 offers only the cancel button.
            tv_cancel2.setVisibility(View.VISIBLE);
            tv_cancel2.setOnClickListener(this);
        }else if(status == 2) {
            // Status 2 offers both cancel and check-in.
            layout_menu.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_cancel).setOnClickListener(this);
            findViewById(R.id.tv_qiandao).setOnClickListener(this);
        }else {
            // Any other status shows only the divider, including 3, which refresh sets after a
            // check-in.
            line.setVisibility(View.VISIBLE);
        }

        ((TitleBar)findViewById(R.id.titlebar)).setLayout(model.status_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void setEvents() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both cancel buttons open the same screen with request code 0, which onActivityResult
            // matches.
            case R.id.tv_cancel:
            case R.id.tv_cancel2:
                Intent cancelIntent = createIntent(
                        CancelMyOrderActivity.class);
                cancelIntent.putExtra("id", model.id);
                cancelIntent.putExtra("type", CancelMyOrderActivity.TYPE_ACTION);
                startActivityForResult(cancelIntent, 0);
                break;
            case R.id.tv_qiandao:
                // The button stays disabled until refresh re-enables it, so repeated taps cannot
                // send duplicate check-ins while the request runs.
                v.setEnabled(false);
                showProgressDialog();
                HashMap<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("events_id", model.id);
                // The token goes in the URL query and the event id in the post body; the reply is
                // delivered to this activity's refresh.
                ApiCenter.getInstance().executePost(Contants.HTTP_ACTION_CHECKIN + "?token="+Contants.getToken(), paramMap, StatusResponse.class, MyActionDetailActivity.this);
                break;
        }
    }

    @Override
    public void refresh(int result, int cmd, Object obj) {
        // Re-enabled on every result, failures included, so the user can try again.
        findViewById(R.id.tv_qiandao).setEnabled(true);
        super.refresh(result, cmd, obj);
        if (result == ApiCenter.RESULT_SUCC) {
            try {
                StatusResponse response = (StatusResponse) obj;
                // Status 1 means the check-in was accepted, so the model is moved to status 3
                // locally, with the current time, instead of being fetched again.
                if(response.status == 1) {
                    model.status = 3;
                    model.status_text = "已签到";
                    model.status_date = DateUtil.getCurrDefaultTime();
                    isChangeStatus = true;
                    setViewData();
                }else{
                    ToastUtil.showToast(response.errors.info);
                }
            }catch (Exception e){
                // A failed cast or a missing errors object is only logged; nothing is shown to the
                // user.
                LogManager.LogShow(e);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cancel screen returns its reason in the "obj" extra; it is stored as message and
        // shown by setViewData, because status is set to 0 here.
        if(requestCode == 0 && resultCode == RESULT_OK) {
            model.message = data.getStringExtra("obj");
            model.status = 0;
            model.status_text = "用户取消";
            model.status_date = DateUtil.getCurrDefaultTime();
            isChangeStatus = true;
            setViewData();
        }
    }

    @Override
    protected void back() {
        // A result is sent when the status changed here or the item arrived unread (is_read 0).
        // The message is included only if non-empty, so the caller can keep its old one.
        if(isChangeStatus || model.is_read == 0) {
            Intent intent = new Intent();
            intent.putExtra("status",model.status);
            if(!TextUtils.isEmpty(model.message)) {
                intent.putExtra("message",model.message);
            }

            intent.putExtra("status_text",model.status_text);
            intent.putExtra("status_date",model.status_date);
            setResult(RESULT_OK, intent);
        }
        super.back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through back() so the result is set before the screen closes; the
        // key is not passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
