/*
 * Lists the user's guadan orders page by page, with a status filter and tracking of unread items.
 * A refresh resets page to 1, and getData sends the page, the token and the filter when one is
 * set. The first successful reply supplies the filter options for the popup, and every page adds
 * its unread ids to unReadIds. Tapping an item opens the detail screen with request code 0; the
 * fields it returns are written into the tapped item. On back, the unread count stored under key 4
 * in NewMessageManager is reduced by the number of unread items seen.
 */
package com.cx.customer.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.cx.customer.R;
import com.cx.customer.activity.BaseActivity;
import com.cx.customer.adapter.MyGuadanAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.OrderStatusModel;
import com.cx.customer.model.response.MyGuadanListResponse;
import com.cx.customer.model.response.PageModel;
import com.cx.customer.util.NewMessageManager;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.CommonListView;
import com.cx.customer.view.SelectPopupWindow;
import com.cx.customer.view.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：我的挂单
 */
public class MyGuadanActivity extends BaseActivity {

    private CommonListView listView;

    private MyGuadanAdapter mAdapter;

    private int page = 1;

    /**
     * -2 means no filter: getData omits the status parameter, and it matches the key of the "all"
     * option added to statusList.
     */
    private int status = -2;

    private SelectPopupWindow mPopupWindow;

    private List<OrderStatusModel> statusList;

    //当前点击的哪一项
    private int currentPostion = -1;

    /**
     * Ids of the unread items seen on any loaded page, each stored once; back() subtracts their
     * count from the unread counter.
     */
    List<String> unReadIds = new ArrayList<>();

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
                getData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The raw list position, still one ahead of the adapter index, is kept so
                // onActivityResult can find the item again.
                currentPostion = position;
                Intent mIntent = createIntent(MyGuadanDetailActivity.class);
                mIntent.putExtra("obj", (Serializable) mAdapter.getItem(position - 1));
                startActivityForResult(mIntent,0);
            }
        });
    }

    @Override
    protected void initDatas() {
        ((TitleBar) findViewById(R.id.titlebar)).setLayout(getString(R.string.my_guadan), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        }, "筛选", getResources().getDrawable(R.drawable.ic_shuaixuan), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });
        initListView();
        mAdapter = new MyGuadanAdapter(this);
        listView.setAdapter(mAdapter);
    }

    private void initListView() {
        listView.setCanLoadMore(false);
        listView.setCanRefresh(true);
        listView.setAutoLoadMore(true);
        listView.pull2RefreshManually();
    }

    private void showPopWindow() {
        // Nothing opens until a successful reply has filled statusList.
        if(statusList == null || statusList.size() == 0) return;
        // The popup is built once, on first use, and reused, so it keeps the options list it was
        // given then.
        if(mPopupWindow == null) {
            mPopupWindow = new SelectPopupWindow(MyGuadanActivity.this,statusList,
                    new SelectPopupWindow.SelectPopLinstener() {
                        @Override
                        public void onItemClick(OrderStatusModel mPopModel) {
                            LogManager.LogShow("--"+mPopModel.key);
                            // The new filter is stored, and initListView turns load-more off and
                            // starts a manual pull-to-refresh; page is reset only in the refresh
                            // listener.
                            status = mPopModel.key;
                            initListView();
                        }
                    });
        }
        mPopupWindow.showAtLocation((View) findViewById(R.id.hideView), Gravity.BOTTOM, 0, 0);
    }

    private void getData() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("page", "" + page);
        paramMap.put("token", Contants.getToken());
        // With the default -2 the server gets no status filter.
        if(status != -2) {
            paramMap.put("status", status);
        }
        ApiCenter.getInstance().executeGet(Contants.HTTP_MY_GUDAN, paramMap,
                MyGuadanListResponse.class, this);
    }

    @Override
    public void refresh(int result, int cmd, Object obj) {
        super.refresh(result, cmd, obj);
        if (result == ApiCenter.RESULT_SUCC) {
            try {
                MyGuadanListResponse response = (MyGuadanListResponse) obj;
                if (response.status == 1) {
                    // The options come only from the first successful reply: "all" with key -2 is
                    // put first, and an entry with key -3 and an empty name is added last.
                    if(statusList == null) {
                        statusList = response.items.status_info;
                        statusList.add(0, new OrderStatusModel(-2,getString(R.string.all)));
                        statusList.add(new OrderStatusModel(-3,""));
                    }
                    // Unread ids are collected from each successful page before resultSucc updates
                    // the adapter.
                    setUnReadData(response.items.datas);
                }
                // Also runs when status is not 1, so resultSucc can show the server's error text.
                resultSucc(response);
            }catch (Exception e){
                LogManager.LogShow(e);
                ToastUtil.showToast(R.string.net_error);
            }
        }
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
        if (page == 1) {

        }
    }

    private void resultSucc(MyGuadanListResponse response) {
        if(response.status == 1) {
            PageModel pageModel = response.items.page_info;
            if (page == 1) {
                mAdapter.clear();
            }
            mAdapter.addAll(response.items.datas);
            listView.setCanLoadMore(page < pageModel.page_total);
            page++;
        }else {
            if(!TextUtils.isEmpty(response.errors.info)) {
                ToastUtil.showToast(response.errors.info);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 0 && resultCode == RESULT_OK) {
            try {
                // A tap at list position p maps to adapter index p - 1, so only 1 to getCount() is
                // accepted; for example, position 3 updates index 2. The initial -1 returns
                // without changes.
                if(currentPostion <= 0 || currentPostion > mAdapter.getCount()) return;
                MyGuadanListResponse.MyGuadanModel model = mAdapter.getItem(currentPostion - 1);
                // Opening the detail counts as reading the item, so it is marked read whatever
                // else the detail screen returned.
                model.is_read = 1;//1是已读，0是未读
                model.status = data.getIntExtra("status",0);
                // The message is replaced only when the detail screen sent one, so an existing
                // message is kept otherwise.
                if(data.hasExtra("message"))
                model.message = data.getStringExtra("message");
                model.status_text = data.getStringExtra("status_text");
                model.status_date = data.getStringExtra("status_date");
                mAdapter.notifyDataSetChanged();
            }catch (Exception e){
                LogManager.LogShow(e);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setUnReadData(List<MyGuadanListResponse.MyGuadanModel> models) {
        if(models == null || models.size() == 0) return;
        for (int i = 0; i < models.size(); i++) {
            MyGuadanListResponse.MyGuadanModel mm = models.get(i);
            // Duplicates are checked with a linear search of the list, so an id seen on more than
            // one page or refresh is counted once.
            if(mm.is_read == 0 && !unReadIds.contains(mm.id)) {
                unReadIds.add(mm.id);
            }
        }
    }

    @Override
    protected void back() {
        // With a stored count of 5 and 2 unread ids, the new count is 3; with 1 and 3 ids, -2 is
        // stored as 0.
        if(unReadIds.size() > 0) {
            int count = NewMessageManager.getInstance().getValue(4) - unReadIds.size();
            NewMessageManager.getInstance().setCount(4,count < 0 ? 0 : count);
        }
        startPreAct();
        super.back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ids are dropped when the activity is destroyed, after back() has used them.
        unReadIds.clear();
    }
}
