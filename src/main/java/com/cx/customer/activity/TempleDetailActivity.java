/*
 * Shows one temple's detail screen. The temple id from the launching intent drives a GET request.
 * Its callback, refresh, stores the detail and its info model and fills the views through
 * setViewData. The guadan and suzhai buttons send further GETs through the same refresh callback,
 * which opens the matching booking screen only when the returned schedule list is non-empty. Those
 * replies read templeModel, so they depend on the detail request having succeeded first. A scroll
 * listener fades the header controls and the title bar as the page moves, and onClick routes taps
 * to the share, album, map, master and activity screens.
 */
package com.cx.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cx.customer.R;
import com.cx.customer.common.Contants;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.MapIntentModel;
import com.cx.customer.model.ShareModel;
import com.cx.customer.model.response.TempleDetailResponse;
import com.cx.customer.model.response.TempleGuadanServiceResponse;
import com.cx.customer.model.response.TempleListResponse;
import com.cx.customer.model.response.TempleSuzhaiServiceResponse;
import com.cx.customer.util.DisplayUtil;
import com.cx.customer.util.MTJUtil;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.MyScrollView;

import java.util.HashMap;

public class TempleDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Empty until read from the intent; initDatas closes the screen when it stays empty, so the
     * detail request is only sent with a non-empty id.
     */
    private String id = "";
    /**
     * Both stay null until the detail request succeeds; the click handlers null-check them, so
     * taps before loading do nothing.
     */
    private TempleListResponse.TempleModel templeModel;
    private TempleDetailResponse.TempleDetailModel templeDetail;
    //subviews
    private TextView tv_address;//地址
    private TextView tv_master_count;//在职法师数量
    private TextView tv_temple_jianjie;//XXX简介
    private TextView tv_action_count;//佛友活动
    private TextView tv_des;//寺庙信息
    private TextView tv_imagecount;
    private TextView tv_title;
    private View view_title;
    private ImageView iv_temple;
    private MyScrollView scrollView;
    private ImageView iv_back;
    private ImageView iv_share;
    private int screenW;
    /**
     * Remembered so the scroll listener swaps icon resources only when the page crosses the
     * halfway point, not on every scroll event.
     */
    private int titleBarState = 1;//标题样式，1为图片标题。2为文本标题

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_temple_detail);
    }

    @Override
    public void findViews() {
        tv_address = (TextView) findView(R.id.tv_address);
        tv_master_count = (TextView) findView(R.id.tv_master_count);
        tv_action_count = (TextView) findView(R.id.tv_action_count);
        tv_imagecount = (TextView) findView(R.id.tv_imagecount);
        tv_title = (TextView) findView(R.id.tv_title);

        tv_temple_jianjie = (TextView) findView(R.id.tv_temple_jianjie);
        tv_des = (TextView) findView(R.id.tv_des);

        iv_temple = (ImageView) findView(R.id.iv_temple);
        scrollView = (MyScrollView) findView(R.id.scrollView);

        view_title = findView(R.id.view_title);
        iv_back = (ImageView) findView(R.id.iv_back);
        iv_share = (ImageView) findView(R.id.iv_share);
    }

    @Override
    protected void initDatas() {
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        }
        // Without an id there is nothing to request, so the screen closes at once; this relies on
        // findViews having already bound iv_temple for the other branch.
        if (TextUtils.isEmpty(id)) {
            finish();
        } else {
            screenW = DisplayUtil.getScreenW(getApplicationContext());
            // Makes the header image square at full screen width; the scroll listener divides by
            // the same screenW, so the fade completes once the page has scrolled by the image's
            // height.
            iv_temple.getLayoutParams().height = screenW;
            getTempleDetail();
        }
    }

    @Override
    public void setEvents() {
        findViewById(R.id.backLayout).setOnClickListener(this);
        findViewById(R.id.shareLayout).setOnClickListener(this);
        findViewById(R.id.iv_temple).setOnClickListener(this);
        findViewById(R.id.rel_address).setOnClickListener(this);
        findViewById(R.id.rel_master).setOnClickListener(this);
        findViewById(R.id.rel_action).setOnClickListener(this);
        findViewById(R.id.ll_order_guadan).setOnClickListener(this);
        findViewById(R.id.ll_order_vegetarian).setOnClickListener(this);

        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int t) {
                // Scroll offset as a fraction of the image height, capped at 1; with screenW 1080,
                // t 270 gives 0.25 and any t of 1080 or more gives 1.
                float alpha = (float) t / screenW;
                if (alpha > 1) {
                    alpha = 1;
                }
                // Dips to 0 at the halfway point and climbs back to 1: alpha 0.25 gives 0.5, alpha
                // 0.5 gives 0, alpha 1 gives 1, so the icons fade out before they change style and
                // fade back in after. A negative t would give more than 1, hence the clamp below.
                float viewAlpha = Math.abs(1 - alpha * 2);
                iv_back.setAlpha(viewAlpha > 1 ? 1 : viewAlpha);
                iv_share.setAlpha(viewAlpha > 1 ? 1 : viewAlpha);
                // Below halfway the icons get the translucent dark circle background; at or past
                // halfway it is removed while the title bar fades in. The titleBarState check
                // makes each swap happen once per crossing.
                if ((alpha < 0.5) && (titleBarState == 2)) {
                    titleBarState = 1;
                    iv_back.setImageResource(R.drawable.back_white);
                    iv_back.setBackgroundResource(R.drawable.circle_transparent_black);
                    iv_share.setImageResource(R.drawable.share_white);
                    iv_share.setBackgroundResource(R.drawable.circle_transparent_black);
                } else if ((alpha >= 0.5) && (titleBarState == 1)) {
                    titleBarState = 2;
                    iv_back.setImageResource(R.drawable.back_white);
                    iv_back.setBackgroundDrawable(null);
                    iv_share.setImageResource(R.drawable.share_white);
                    iv_share.setBackgroundDrawable(null);
                }
                // Title text and bar reach full opacity only when the page has scrolled by a whole
                // image height.
                tv_title.setAlpha(alpha);
                view_title.setAlpha(alpha);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backLayout:
                finish();
                break;
            case R.id.shareLayout:
                // Sharing needs only the id, so it works before the detail has loaded.
                Intent shareIntent = createIntent(ShareActivity.class);
                shareIntent.putExtra("obj", new ShareModel(id, "temple"));
                startActivity(shareIntent);
                break;
            case R.id.iv_temple:
                // Opens the full-screen pager only when the detail has loaded with at least one
                // gallery image; otherwise the tap does nothing.
                if (templeDetail != null && templeDetail.gallery != null && templeDetail.gallery.size() > 0) {
                    MTJUtil.onEvent("Click_Temple_Album");
                    String[] images = new String[templeDetail.gallery.size()];
                    for (int i = 0; i < templeDetail.gallery.size(); i++) //首先把需要展示的所有图片url添加到一个数组中
                    {
                        images[i] = templeDetail.gallery.get(i).image_url;
                    }
                    Intent mIntent = new Intent(this, ImagePagerActivity.class);
                    mIntent.putExtra("images", images); //传图片数据组
                    startActivity(mIntent);
                }
                break;
            case R.id.rel_address:
                if (templeModel != null) {
                    MTJUtil.onEvent("Click_Temple_Map");
                    Intent aIntent = createIntent(MapActivity.class);
                    // Passes the gcj_lat and gcj_lng coordinates, the name, and the province
                    // joined directly to the address, which is the same string shown in
                    // tv_address.
                    aIntent.putExtra("data", new MapIntentModel(templeModel.gcj_lat, templeModel.gcj_lng, templeModel.name, templeModel.province + templeModel.address));
                    startActivity(aIntent);
                }
                break;
            case R.id.rel_master:
                // The master and activity lists open only when their count is above zero, using
                // the same counts shown in the two text rows.
                if (templeDetail != null && templeDetail.counts != null && templeDetail.counts.master > 0) {
                    Intent aIntent = createIntent(MasterListActivity.class);
                    // CLEAR_TOP brings back an existing MasterListActivity in the task by closing
                    // the activities above it, instead of stacking a second copy.
                    aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    aIntent.putExtra("tid", id);
                    startActivity(aIntent);
                }
                break;
            case R.id.rel_action:
                if (templeDetail != null && templeDetail.counts != null && templeDetail.counts.events > 0) {
                    Intent aIntent = createIntent(ActionListActivity.class);
                    aIntent.putExtra("tid", id);
                    startActivity(aIntent);
                }
                break;
            case R.id.ll_order_guadan:
                toGuadan();
                break;
            case R.id.ll_order_vegetarian:
                toVegetarian();
                break;
            default:
                break;
        }
    }

    /**
     * 设置数据
     */
    private void setViewData() {
        // Must run after refresh has set templeModel and templeDetail, since it dereferences both
        // and counts without null checks; an exception here lands in refresh's catch. The bottom
        // bar is made visible only at this point.
        findView(R.id.ll_bottom).setVisibility(View.VISIBLE);
        tv_temple_jianjie.setText(templeModel.name + "简介");

        tv_address.setText(templeModel.province + templeModel.address);
        TempleDetailResponse.TempleCountModel countModel = templeDetail.counts;
        // Both counts are formatted into string resources, so the wording around each number comes
        // from the resource text.
        tv_master_count.setText(getString(R.string.master_count, countModel.master));
        tv_action_count.setText(getString(R.string.action_count, countModel.events));

        tv_title.setText(templeModel.name);
        tv_des.setText(templeModel.detail);
        if (templeDetail.gallery != null && templeDetail.gallery.size() > 0) {
            tv_imagecount.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the count into text; setText with a bare
            // int would look it up as a string resource id.
            tv_imagecount.setText("" + templeDetail.gallery.size());
            // Only the first gallery thumbnail is loaded; the default picture covers both the
            // loading time and a failed load.
            Glide.with(this).load(templeDetail.gallery.get(0).thumb_url).placeholder(R.drawable.ic_default_pic).error(R.drawable.ic_default_pic).into(iv_temple);
        }
    }

    /**
     * 请求网络
     */
    private void getTempleDetail() {
        showProgressDialog();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // The reply comes back through refresh with CMD_TEMPLE_DETAIL, which is how refresh tells
        // it apart from the two service requests.
        ApiCenter.getInstance().executeGet(ApiCenter.CMD_TEMPLE_DETAIL, Contants.HTTP_TEMPLE_DETAIL, params, TempleDetailResponse.class, this);
    }

    /**
     * 到挂单页面
     */
    private void toGuadan() {
        // Both service requests are sent only when isNeedLogin returns false.
        if (!isNeedLogin()) {
            MTJUtil.onEvent("Click_Temple_GD");
            showProgressDialog();
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            // Guadan and suzhai share HTTP_TEMPLE_SERVICE and differ only in the type value, the
            // command id and the response class used to parse the reply.
            params.put("type", "guadan");
            ApiCenter.getInstance().executeGet(ApiCenter.CMD_TEMPLE_GUADAN, Contants.HTTP_TEMPLE_SERVICE, params, TempleGuadanServiceResponse.class, this);
        }
    }

    /**
     * 到素斋页面
     */
    private void toVegetarian() {
        if (!isNeedLogin()) {
            showProgressDialog();
            MTJUtil.onEvent("Click_Temple_SZ");
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            params.put("type", "suzhai");
            ApiCenter.getInstance().executeGet(ApiCenter.CMD_TEMPLE_VEGETARIAN, Contants.HTTP_TEMPLE_SERVICE, params, TempleSuzhaiServiceResponse.class, this);
        }
    }

    @Override
    public void refresh(int result, int cmd, Object obj) {
        // super.refresh runs first for every result; this method then handles only successful
        // results, dispatched by cmd, and ignores other result codes.
        super.refresh(result, cmd, obj);
        try {
            if (result == ApiCenter.RESULT_SUCC) {
                if (cmd == ApiCenter.CMD_TEMPLE_DETAIL) {
                    TempleDetailResponse response = (TempleDetailResponse) obj;
                    // Status 1 means success; any other status shows errors.info when it is
                    // present.
                    if (response.status == 1) {
                        // The scroll view is made visible only on success.
                        scrollView.setVisibility(View.VISIBLE);
                        templeDetail = response.items;
                        templeModel = templeDetail.info;
                        setViewData();
                    } else {
                        if (!TextUtils.isEmpty(response.errors.info)) {
                            ToastUtil.showToast(response.errors.info);
                        }
                    }
                } else if (cmd == ApiCenter.CMD_TEMPLE_GUADAN) {
                    TempleGuadanServiceResponse response = (TempleGuadanServiceResponse) obj;
                    if (response.status == 1) {
                        TempleGuadanServiceResponse.TempleGuadanServiceModel tm = response.items;
                        // An empty schedule list opens nothing and shows no message. setTempleInfo
                        // attaches this temple's id and name, which the guadan screen later reads
                        // back as templeId and templeName.
                        if (tm.schedule_lists.size() != 0) {
                            // templeModel comes from the earlier detail response; if it is still
                            // null this throws, and the catch below shows the network error toast.
                            tm.setTempleInfo(id, templeModel.name);
                            Intent intent = createIntent(TempleOrderGuadanActivity.class);
                            intent.putExtra("obj", tm);
                            startActivity(intent);
                        }
                    } else {
                        if (!TextUtils.isEmpty(response.errors.info)) {
                            ToastUtil.showToast(response.errors.info);
                        }
                    }
                } else if (cmd == ApiCenter.CMD_TEMPLE_VEGETARIAN) {
                    TempleSuzhaiServiceResponse response = (TempleSuzhaiServiceResponse) obj;
                    if (response.status == 1) {
                        TempleSuzhaiServiceResponse.TempleSuzhaiServiceModel tm = response.items;
                        if (tm.schedule_lists.size() != 0) {
                            tm.setTempleInfo(id, templeModel.name);
                            Intent intent = createIntent(TempleOrderSuzhaiActivity.class);
                            intent.putExtra("obj", tm);
                            startActivity(intent);
                        }
                    } else {
                        if (!TextUtils.isEmpty(response.errors.info)) {
                            ToastUtil.showToast(response.errors.info);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any cast failure or null field met while handling a reply is logged and reported
            // with the network error message.
            LogManager.LogShow(e);
            ToastUtil.showToast(R.string.net_error);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-end in onPause and page-start in onResume pair up, so the analytics service times
        // each visible stretch of this page.
        StatService.onPageEnd(this, "寺庙详情页");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "寺庙详情页");
    }
}
