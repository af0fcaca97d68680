/*
 * Lists the masters the user follows, one server page at a time, and lets the user unfollow them.
 * A pull-to-refresh resets page to 1, and getData requests the current page. refresh hands a
 * successful reply to resultSucc, which replaces or appends the items, turns load-more on while
 * pages remain and advances page. The adapter calls cancelCare, which posts the unfollow with its
 * own callback and removes that item when the server confirms.
 */
package com.cx.customer.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.cx.customer.R;
import com.cx.customer.activity.BaseActivity;
import com.cx.customer.activity.MasterDetailActivity;
import com.cx.customer.adapter.MyCareAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.listener.CancelCareListener;
import com.cx.customer.model.response.MyCareListResponse;
import com.cx.customer.model.response.PageModel;
import com.cx.customer.model.response.StatusResponse;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.CommonListView;
import com.cx.customer.view.TitleBar;

import java.util.HashMap;

/**
 * 功能：我的关注
 */
public class MyCareActivity extends BaseActivity implements CancelCareListener {

    private CommonListView listView;

    private MyCareAdapter mAdapter;

    /**
     * The next page to request: reset to 1 by refresh and advanced by one after each successful
     * page.
     */
    private int page = 1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_title_list);
    }

    @Override
    public void findViews() {
        listView = (CommonListView) findView(R.id.listView);
    }

    @Override
    public void setEvents() {
        listView.setOnRefreshListener(new CommonListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }
        });

        listView.setOnLoadListener(new CommonListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the current value of page, which resultSucc already advanced past the
                // last loaded page.
                getData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = createIntent(MasterDetailActivity.class);
                // The click position is one higher than the adapter index, so it is shifted back
                // before the item lookup.
                mIntent.putExtra("id",mAdapter.getItem(position - 1).master_id);
                MyCareActivity.this.startActivity(mIntent);
            }
        });
    }

    @Override
    protected void initDatas() {
        ((TitleBar) findViewById(R.id.titlebar)).setLayout(getString(R.string.my_care), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        initListView();
        // The activity is passed twice, as the context and as the CancelCareListener that receives
        // unfollow taps.
        mAdapter = new MyCareAdapter(this,this);
        listView.setAdapter(mAdapter);
    }

    private void initListView() {
        // Load-more stays off until a response reports that more pages exist.
        listView.setCanLoadMore(false);
        listView.setCanRefresh(true);
        listView.setAutoLoadMore(true);
        listView.pull2RefreshManually();
    }

    private void getData() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        // The page number is sent as a string, with the token, as GET parameters.
        paramMap.put("page", "" + page);
        paramMap.put("token", Contants.getToken());
        ApiCenter.getInstance().executeGet(Contants.HTTP_MY_CARE, paramMap, MyCareListResponse.class, this);
    }

    @Override
    public void refresh(int result, int cmd, Object obj) {
        super.refresh(result, cmd, obj);
        if (result == ApiCenter.RESULT_SUCC) {
            try {
                MyCareListResponse response = (MyCareListResponse) obj;
                resultSucc(response);
            }catch (Exception e){
                LogManager.LogShow(e);
                ToastUtil.showToast(R.string.net_error);
            }
        }
        // Both loading indicators are stopped after every reply, including failures and parse
        // errors.
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
        if (page == 1) {

        }
    }

    private void resultSucc(MyCareListResponse response) {
        if(response.status == 1) {
            PageModel pageModel = response.items.page_info;
            // Page 1 replaces the list instead of appending to it, so a refresh does not duplicate
            // items.
            if (page == 1) {
                mAdapter.clear();
            }
            mAdapter.addAll(response.items.datas);
            // With page_total 3, loading page 1 or 2 keeps load-more on; after page 3, 3 < 3 is
            // false, so it turns off and page becomes 4.
            listView.setCanLoadMore(page < pageModel.page_total);
            page++;
        }else {
            // A failure with an empty error text is silent.
            if(!TextUtils.isEmpty(response.errors.info)) {
                ToastUtil.showToast(response.errors.info);
            }
        }
    }

    @Override
    public void cancelCare(final MyCareListResponse.MyCareModel careModel) {
        // A null item is ignored before any dialog is shown.
        if(careModel == null) return;
        showProgressDialog();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("master_id", careModel.master_id);
        params.put("token",Contants.getToken());
        // status 0 is what this request sends to the follow endpoint to unfollow the master.
        params.put("status",0);
        // A separate callback is used, so this reply never reaches refresh and does not change
        // page or the list's loading state.
        ApiCenter.getInstance().executePost(Contants.HTTP_MASTER_FOCUS, params, StatusResponse.class, new ApiCenter.ResultCallback() {
            @Override
            public void refresh(int resultCode, int cmd, Object result) {
                removeProgressDialog();
                if (resultCode == ApiCenter.RESULT_NO_NETWORK) {
                    ToastUtil.showToast(getString(R.string.no_network));
                } else if (resultCode == ApiCenter.RESULT_ERROR) {
                    ToastUtil.showToast(getString(R.string.net_error));
                } else if (resultCode == ApiCenter.RESULT_SUCC) {
                    try {
                        StatusResponse response = (StatusResponse) result;
                        if(response.status == 1) {
                            // Falls back to a fixed success text when the server's info is empty.
                            ToastUtil.showToast(TextUtils.isEmpty(response.info) ? "取消关注成功" : response.info);
                            // Only the tapped item, held by the final parameter, is removed; the
                            // list is not reloaded.
                            if(mAdapter != null)
                            mAdapter.remove(careModel);
                        } else {
                            ToastUtil.showToast(response.errors.info);
                        }
                    }catch (Exception e){
                        LogManager.LogShow(e);
                        ToastUtil.showToast(R.string.net_error);
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through back(), which calls startPreAct before the base close; the
            // key is not passed to super.
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void back() {
        startPreAct();
        super.back();
    }
}
