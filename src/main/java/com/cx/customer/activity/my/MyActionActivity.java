/*
 * Lists the user's events in a paged pull-to-refresh list that can be filtered by status. Tapping
 * a row opens that event's detail screen for a result, and leaving the screen lowers the unread
 * counter. getData requests the current page with the token and, unless status is -2, a status
 * filter. refresh builds the filter options from the first successful reply and collects unread
 * ids, then resultSucc fills the adapter and advances page. When the detail screen returns
 * RESULT_OK, the tapped row is updated in place from the returned extras rather than reloaded.
 * back subtracts the count of collected unread ids from counter slot 5 of NewMessageManager.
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
import com.cx.customer.adapter.MyActionAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.OrderStatusModel;
import com.cx.customer.model.response.MyActionListResponse;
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

public class MyActionActivity extends BaseActivity {

	private CommonListView listView;
	private int page = 1;
	private MyActionAdapter mAdapter;
	// 全部
	private int status = -2;
	/**
	 * Built from the first successful reply. Until then, showPopWindow does nothing.
	 */
	private List<OrderStatusModel> statusList;
	private SelectPopupWindow mPopupWindow;
	/**
	 * List position of the last tapped row, one higher than its adapter index. It is -1 until a
	 * row is tapped.
	 */
	private int currentPostion = -1;
	List<String> unReadIds = new ArrayList<String>();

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
				currentPostion = position;
				Intent mIntent = createIntent(MyActionDetailActivity.class);
				// The adapter index is position - 1, because list positions here run one ahead of
				// adapter indices, as onActivityResult also assumes.
				mIntent.putExtra("obj", (Serializable) mAdapter.getItem(position - 1));
				startActivityForResult(mIntent, 0);
			}
		});
	}

	@Override
	protected void initDatas() {
		((TitleBar) findViewById(R.id.titlebar)).setLayout(getString(R.string.my_action), new View.OnClickListener() {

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
		mAdapter = new MyActionAdapter(this);
		listView.setAdapter(mAdapter);
	}

	private void initListView() {
		listView.setCanLoadMore(false);
		listView.setCanRefresh(true);
		listView.setAutoLoadMore(true);
		listView.pull2RefreshManually();
	}

	private void showPopWindow() {
		if (statusList != null && statusList.size() != 0) {
			if (mPopupWindow == null) {
				// Built once from statusList. Picking an entry stores its key as the filter and
				// runs initListView again, which turns load-more off and calls
				// pull2RefreshManually as at start.
				mPopupWindow = new SelectPopupWindow(this, statusList, new SelectPopupWindow.SelectPopLinstener() {
					@Override
					public void onItemClick(OrderStatusModel mPopModel) {
						LogManager.LogShow("--" + mPopModel.key);
						status = mPopModel.key;
						initListView();
					}
				});
			}
			mPopupWindow.showAtLocation((View) findViewById(R.id.hideView), Gravity.BOTTOM, 0, 0);
		}
	}

	private void getData() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		// The page is sent as a string and the status as an int. When status is -2 the key is left
		// out.
		paramMap.put("page", "" + page);
		paramMap.put("token", Contants.getToken());
		if (status != -2)
			paramMap.put("status", status);
		ApiCenter.getInstance().executeGet(Contants.HTTP_MY_ACTION, paramMap,
				MyActionListResponse.class, this);
	}

	@Override
	public void refresh(int result, int cmd, Object obj) {
		super.refresh(result, cmd, obj);
		if (result == ApiCenter.RESULT_SUCC) {
			try {
				MyActionListResponse response = (MyActionListResponse) obj;
				if (response.status == 1) {
					// Only the first successful reply builds the filter list. It adds an "all"
					// entry with key -2 at the front and an entry with key -3 and empty text at
					// the end.
					if (statusList == null) {
						statusList = response.items.status_info;
						statusList.add(0, new OrderStatusModel(-2, getString(R.string.all)));
						statusList.add(new OrderStatusModel(-3, ""));
					}
					// 获取未读的消息
					setUnReadData(response.items.datas);
				}
				// Called for every successful reply, so a status other than 1 shows the server's
				// error text.
				resultSucc(response);
			} catch (Exception e) {
				LogManager.LogShow(e);
				ToastUtil.showToast(R.string.net_error);
			}
		}
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		if (page == 1)
			;
	}

	private void resultSucc(MyActionListResponse response) {
		if (response.status == 1) {
			PageModel pageModel = response.items.page_info;
			if (page == 1) {
				mAdapter.clear();
			}
			mAdapter.addAll(response.items.datas);
			// With page_total 2, page 1 leaves load-more on and page 2 turns it off.
			listView.setCanLoadMore(page < pageModel.page_total);
			page++;
		} else {
			if (!TextUtils.isEmpty(response.errors.info))
				ToastUtil.showToast(response.errors.info);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the detail launch in the item click listener.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			try {
				// Valid list positions run from 1 to getCount(). The row is marked read and gets
				// the detail's status fields, where status falls back to 0 if absent. The old
				// message is kept unless a "message" extra comes back.
				if (currentPostion > 0 && currentPostion <= mAdapter.getCount()) {
					MyActionListResponse.MyActionModel model = mAdapter.getItem(currentPostion - 1);
					model.is_read = 1;
					model.status = data.getIntExtra("status", 0);
					if (data.hasExtra("message"))
						model.message = data.getStringExtra("message");
					model.status_text = data.getStringExtra("status_text");
					model.status_date = data.getStringExtra("status_date");

					mAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				LogManager.LogShow(e);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置未读信息
	 * 
	 * @param items
	 */
	private void setUnReadData(List<MyActionListResponse.MyActionModel> items) {
		if (items != null && items.size() != 0) {
			MyActionListResponse.MyActionModel mm;
			for (int i = 0; i < items.size(); i++) {
				mm = items.get(i);
				// is_read 0 marks an unread event. Already collected ids are skipped so reloads do
				// not count them twice.
				if (mm.is_read == 0) {
					if (!unReadIds.contains(mm.id)) {
						unReadIds.add(mm.id);
					}
				}
			}
		}
	}

	@Override
	protected void back() {
		// If counter slot 5 holds 4 and 6 unread ids were collected, the result -2 is clamped to
		// 0.
		if (unReadIds.size() > 0) {
			int newCount = NewMessageManager.getInstance().getValue(5)
					- unReadIds.size();
			NewMessageManager.getInstance().setCount(5, newCount < 0 ? 0 : newCount);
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
