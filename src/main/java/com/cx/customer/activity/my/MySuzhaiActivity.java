/*
 * Shows the user's MySuzhaiModel orders as a paged, pull-to-refresh list that can be filtered by
 * status, and opens a detail screen for each row. getData sends a GET with page, token and an
 * optional status. refresh and resultSucc handle the reply: the first good reply also supplies the
 * filter options, then each page is appended and page is advanced. The clicked row index is kept
 * so onActivityResult can patch that row from the detail screen's result. Ids of rows that arrive
 * unread are collected so back can lower the unread counter.
 */
package com.cx.customer.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.cx.customer.R;
import com.cx.customer.activity.BaseActivity;
import com.cx.customer.adapter.MySuzhaiAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.OrderStatusModel;
import com.cx.customer.model.response.MySuzhaiListResponse;
import com.cx.customer.model.response.MySuzhaiListResponse.MySuzhaiModel;
import com.cx.customer.model.response.PageModel;
import com.cx.customer.util.NewMessageManager;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.CommonListView;
import com.cx.customer.view.CommonListView.OnLoadMoreListener;
import com.cx.customer.view.CommonListView.OnRefreshListener;
import com.cx.customer.view.SelectPopupWindow;
import com.cx.customer.view.SelectPopupWindow.SelectPopLinstener;
import com.cx.customer.view.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的素斋列表
 */
public class MySuzhaiActivity extends BaseActivity {
	private CommonListView listView;
	private MySuzhaiAdapter mAdapter;
	private SelectPopupWindow mPopupWindow;
	private List<OrderStatusModel> statusList;
	/**
	 * Next page to request, counting from 1; it is reset to 1 on refresh and incremented after
	 * each successful page, so after page 2 loads it holds 3.
	 */
	private int page = 1;
	//默认是是过滤全部
	private int status = -2;
	//记录当前点击了第几条，用来在onActivityResult中更新数据
	private int currentPostion = -1;
	//用于记录列表中未读素斋的id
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
		// A refresh restarts paging at page 1, and resultSucc then clears the adapter before
		// adding the new rows.
		listView.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				page = 1;
				getData();
			}
		});
		// Load-more reuses the current page value, which resultSucc has already moved past the
		// last loaded page.
		listView.setOnLoadListener(new OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				getData();
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The stored position is one past the adapter index, which matches the position -
				// 1 lookup below and the range check in onActivityResult.
				currentPostion = position;
				Intent mIntent = createIntent(MySuzhaiDetailActivity.class);
				mIntent.putExtra("obj", (Serializable)(mAdapter.getItem(position - 1)));
				// Request code 0 is what onActivityResult checks before it patches the row.
				startActivityForResult(mIntent, 0);
			}
		});
	}
	
	@Override
	protected void initDatas() {
		((TitleBar) findViewById(R.id.titlebar)).setLayout(getString(R.string.my_suzhai), new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		}, "筛选", getResources().getDrawable(R.drawable.ic_shuaixuan), new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopWindow();
			}
		});
		initListView();
		mAdapter = new MySuzhaiAdapter(this);
		listView.setAdapter(mAdapter);
	}
	
	
	/**
	 * 初始化列表，去顶部刷新获取新的数据
	 */
	private void initListView() {
		// Load-more stays off until resultSucc learns from page_info that more pages exist; the
		// manual pull below fetches the first page with the current status filter.
		listView.setCanLoadMore(false);
		listView.setCanRefresh(true);
		listView.setAutoLoadMore(true);
		listView.pull2RefreshManually();
	}

	
	/** 显示筛选弹窗 */
	private void showPopWindow() {
		// Filter options only exist after the first successful reply, so before that the filter
		// button does nothing.
		if (statusList == null || statusList.size() == 0) {
			return;
		}
		// 实例化popupWindow
		if (mPopupWindow == null) {
			// The popup is built once and reused; picking an option stores its key as the filter
			// and reloads the list from the top.
			mPopupWindow = new SelectPopupWindow(this, statusList, new SelectPopLinstener() {
				
				@Override
				public void onItemClick(OrderStatusModel mPopModel) {
					LogManager.LogShow("--" + mPopModel.key);
					status = mPopModel.key;
					initListView();
				}
			});
		}
		// 显示窗口
		mPopupWindow.showAtLocation((View) findViewById(R.id.hideView), Gravity.BOTTOM, 0, 0);
	}
	
	
	
	/**
	 * 获取列表数据，并判断筛选条件设置网络参数
	 */
	private void getData() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("page", page + "");
		paramMap.put("token", Contants.getToken());
		// -2 is the all entry, so no status parameter is sent for it.
		if (status != -2) {
			paramMap.put("status", status);
		}
		ApiCenter.getInstance().executeGet(Contants.HTTP_MY_SUZHAI, paramMap, MySuzhaiListResponse.class, this);
	}
	
	@Override
	public void refresh(int result, int cmd, Object obj) {
		super.refresh(result, cmd, obj);
		if (result == ApiCenter.RESULT_SUCC) {
			try {
				MySuzhaiListResponse response = (MySuzhaiListResponse)obj;
				// Filter options come from the first status-1 reply only: an all entry with key -2
				// is put first, an entry with key -3 and empty text is appended, and later replies
				// leave the list as it is.
				if (response.status == 1 && statusList == null) {
					statusList = response.items.status_info;
					statusList.add(0, new OrderStatusModel(-2, getString(R.string.all)));
					statusList.add(new OrderStatusModel(-3, ""));
				}
				resultSucc(response);
			} catch (Exception e) {
				LogManager.LogShow(e);
				ToastUtil.showToast(R.string.net_error);
			}
		}
		// Both loading indicators are stopped whatever the result, so a failed request does not
		// leave the list stuck loading.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		if (page == 1) {
		}
	}
	
	private void resultSucc(MySuzhaiListResponse response) {
		if (response.status == 1) {
			PageModel pageModel = response.items.page_info;
			if (page == 1) {
				mAdapter.clear();
			}
			setUnReadData(response.items.datas);
			mAdapter.addAll(response.items.datas);
			// With page_total 3, loading page 3 turns load-more off, while loading page 2 keeps it
			// on; page is then advanced for the next request.
			listView.setCanLoadMore(page >= pageModel.page_total ? false : true);
			page++;
		}else {
			// A reply whose status is not 1 shows the server's error text when there is any, and
			// the list keeps its current rows.
			if (!TextUtils.isEmpty(response.errors.info)) {
				ToastUtil.showToast(response.errors.info);
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			try {
				// Valid positions run from 1 to the row count, which gives adapter indexes 0 to
				// count - 1; any other value is ignored.
				if (currentPostion > 0 && currentPostion <= mAdapter.getCount()) {
					//修改当前条目中的状态
					MySuzhaiModel model = mAdapter.getItem(currentPostion - 1);
					// Any OK result marks the row read and copies the detail screen's status
					// fields; message is only replaced when that extra was sent, because the
					// detail screen leaves out an empty one.
					model.is_read = 1;
					model.status = data.getIntExtra("status", 0);
					if (data.hasExtra("message")) {
						model.message = data.getStringExtra("message");
					}
					model.status_text = data.getStringExtra("status_text");
					model.status_date = data.getStringExtra("status_date");
					mAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				LogManager.LogShow(e);
			}
			
		}
	}

	/**
	 * 添加已读状态预处理
	 * @param models
	 */
	private void setUnReadData(List<MySuzhaiModel> models) {
		if (models == null || models.size() == 0) {
			return;
		}
		for (int i = 0; i < models.size(); i++) {
			MySuzhaiModel mm = models.get(i);
			// Ids are kept without duplicates, so an unread row that comes back again on refresh
			// is counted once.
			if (mm.is_read == 0 && !unReadIds.contains(mm.id)) {
				unReadIds.add(mm.id);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through back() so the unread counter is updated before the screen
		// is left.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void back() {
		//更新之前设置未读状态的
		if (unReadIds.size() > 0) {
			// The counter under key 3 drops by the number of unread ids seen here and is clamped
			// at 0: 5 with 2 ids gives 3, and 1 with 2 ids gives 0.
			int count = NewMessageManager.getInstance().getValue(3) - unReadIds.size();
			NewMessageManager.getInstance().setCount(3, count < 0 ? 0 : count);
		}
		startPreAct();
		super.back();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unReadIds.clear();
	}
}
