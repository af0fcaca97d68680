/*
 * Lists activities page by page from HTTP_ACTION_LIST and offers a drop-down filter whose options
 * come from HTTP_ACTION_LIST_FILTER. Both requests go through ApiCenter with this fragment as the
 * callback and return in refresh, where command 101 means filter options and any other command is
 * handled as the list. Pull-to-refresh resets page to 1, and load-more continues from the current
 * page. A successful list response advances page and decides whether more can load. Picking a
 * filter stores a key/value pair that getData adds to later requests, then starts a refresh.
 * Tapping an item opens either a web page or a detail screen.
 */
package com.cx.customer.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.baidu.mobstat.StatService;
import com.cx.customer.R;
import com.cx.customer.activity.ActionDetailActivity;
import com.cx.customer.activity.CommonWebActivity;
import com.cx.customer.adapter.ActionAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.listener.FilterActionListener;
import com.cx.customer.model.WebModel;
import com.cx.customer.model.response.ActionListFilterResponse;
import com.cx.customer.model.response.ActionListResponse;
import com.cx.customer.model.response.PageModel;
import com.cx.customer.util.MTJUtil;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.CommonListView;
import com.cx.customer.view.FilterActionPopWindow;

import java.util.HashMap;

/**
 * 活动首页
 */
@SuppressLint("InflateParams")
public class ActionFragment extends BaseFragment implements FilterActionListener {

    /**
     * The next page to request, counted from 1. It is reset to 1 on refresh and advanced only
     * after a response with status 1.
     */
    private int page = 1;
    private CommonListView listView;
    private ActionAdapter mAdapter;
    private FilterActionPopWindow filterPopWindow;
    private View tv_right;
    Handler mHandler = new Handler();
    /**
     * Filter options from the last 101 response. While this is still null, showing the popup
     * requests them again.
     */
    private ActionListFilterResponse.ActionListFilter listFilter;
    
    /**
     * Set together with the key by filterResult. While the key is empty, getData sends no filter
     * parameter.
     */
    private String actionFilterValue = "";
    private String actionFilterKey = "";
    
    @Override
    public void onCreateView(LayoutInflater inflater) {
        currentView = inflater.inflate(R.layout.fragment_action, null);
    }

    @Override
    public void findViews() {
        listView = findView(R.id.listView);
        tv_right = findView(R.id.tv_right);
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
                MTJUtil.onEvent("Click_Event_Cell");
                // The list position is shifted by one to get the adapter index, so position 1 maps
                // to the first adapter item.
                ActionListResponse.ActionModel model = mAdapter.getItem(position - 1);
                if(model.is_html == 1) {
                    Intent intent = new Intent(activity, CommonWebActivity.class);
                    String weburl = model.weburl;
                    // A token is appended only when one exists: "a?b=1" becomes "a?b=1&token=T"
                    // and "a" becomes "a?token=T".
                    if(!TextUtils.isEmpty(Contants.getToken())) {
                        if(weburl.contains("?"))
                            weburl += ("&token=" + Contants.getToken());
                        else
                            weburl += ("?token=" + Contants.getToken());
                    }
                    intent.putExtra("obj", new WebModel(1,
                            model.title, weburl, model.id, "events"));
                    startActivity(intent);
                } else {
                    Intent mIntent = new Intent(activity, ActionDetailActivity.class);
                    mIntent.putExtra("id", model.id);
                    startActivity(mIntent);
                }
                
            }
        });
        
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so that repeated taps cannot reopen the popup; it is re-enabled 100 ms
                // after the popup is dismissed.
                tv_right.setEnabled(false);
                MTJUtil.onEvent("Click_Event_Query");
                filterAction();
            }
        });
    }

    @Override
    protected void initDatas() {
        // Load-more starts off and is enabled only once a page reports that more pages exist; the
        // manual pull starts the first list request.
        getDataFilter();
        listView.setCanLoadMore(false);
        listView.setCanRefresh(true);
        listView.setAutoLoadMore(true);
        listView.pull2RefreshManually();
        mAdapter = new ActionAdapter(activity);
        listView.setAdapter(mAdapter);
    }
    
    /**
     * 获取数据
     */
    private void getData() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("page", "" + page);
        if(!TextUtils.isEmpty(actionFilterKey))
            paramMap.put(actionFilterKey, actionFilterValue);
        // Command 100 marks the list request; refresh routes every command other than 101 to the
        // list branch.
        ApiCenter.getInstance().executeGet(100,
                Contants.HTTP_ACTION_LIST, paramMap, 
                ActionListResponse.class, ActionFragment.this);
    }
    
    /**
     * 获取筛选项数据
     */
    private void getDataFilter() {
        ApiCenter.getInstance().executeGet(101,  
                Contants.HTTP_ACTION_LIST_FILTER, null, 
                ActionListFilterResponse.class, ActionFragment.this);
    }
         
    /**
     * 筛选
     */
    private void filterAction() {
        if(filterPopWindow != null) {
            showFilterPopWindow();
        } else {
            if(filterPopWindow == null)
                filterPopWindow = new FilterActionPopWindow(getActivity(), this);
            // The dismiss listener is registered once, when the popup is first created; later taps
            // reuse the same popup.
            filterPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv_right.setEnabled(true);
                        }
                    }, 100);
                }
            });
            showFilterPopWindow();
        }
    }

    private void showFilterPopWindow() {
        // The popup is shown even without options. The repeated request fills it later, through
        // the 101 branch in refresh.
        if(listFilter != null)
            filterPopWindow.setData(listFilter);
        else
            getDataFilter();
        filterPopWindow.showAsDropDown(findView(R.id.titleLayout));
    }
    
    @Override
    public void refresh(int result, int cmd, Object obj) {

        // A response that arrives after the host activity has gone or is finishing is dropped.
        if (isEmptyActivity())
            return;
        
        if(cmd == 101) {
            if (result == ApiCenter.RESULT_SUCC) {
                try {
                    ActionListFilterResponse response = (ActionListFilterResponse) obj;
                    listFilter = response.items;
                    if(filterPopWindow != null)
                        filterPopWindow.setData(listFilter);
                } catch (Exception e) {
                    LogManager.LogShow(e);
                }
            }
        } else {
            // The base handler shows toasts for no-network and error results before the list is
            // updated.
            super.refresh(result, cmd, obj);
            if (result == ApiCenter.RESULT_SUCC) {
                try {
                    ActionListResponse response = (ActionListResponse) obj;
                    resultSucc(response);
                } catch (Exception e) {
                    LogManager.LogShow(e);
                }
            }
            // Both indicators are stopped whatever the result, so a failed request does not leave
            // the list spinning.
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
            if (page == 1) {
            }
        }
     }
    
    private void resultSucc(ActionListResponse response) {
        if (response.status == 1) {
            PageModel pageModel = response.items.page_info;
            if (page == 1)
                mAdapter.clear();
            mAdapter.addAll(response.items.datas);
            // For example, with page_total 3, page 1 enables load-more and page becomes 2; after
            // page 3 arrives, load-more is turned off.
            listView.setCanLoadMore(page < pageModel.page_total);
            page++;
        } else {
            // For a status other than 1, the server's error text is shown only when it is
            // non-empty.
            if(!TextUtils.isEmpty(response.errors.info))
             ToastUtil.showToast(response.errors.info);
        }
    }

    @Override
    public void filterResult(String filterKey, String filterValue) {
        this.actionFilterKey = filterKey;
        this.actionFilterValue = filterValue;
        // The manual pull resets page to 1 and reloads with the new filter.
        listView.pull2RefreshManually();
    }
    
    @Override
    public void onDestroy() {
        if(filterPopWindow != null)
            filterPopWindow = null;
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so the time spent on this page is recorded between
        // resume and pause.
        StatService.onPageEnd(getActivity(), "活动首页");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "活动首页");
    }
}
