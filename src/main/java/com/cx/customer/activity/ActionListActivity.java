/*
 * Lists the events of the temple given by the "tid" extra, one page at a time. Pull-to-refresh
 * sets page back to 1 and load-more asks for the current page; both call getData, and the answer
 * comes back to refresh. resultSucc clears the list for page 1, appends the items, turns load-more
 * on only while pages remain, and moves page on by one. Tapping a row opens ActionDetailActivity
 * with that event's id.
 */
package com.cx.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cx.customer.R;
import com.cx.customer.common.Contants;
import com.cx.customer.adapter.ActionAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.response.ActionListResponse;
import com.cx.customer.model.response.PageModel;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.CommonListView;
import com.cx.customer.view.TitleBar;

import java.util.HashMap;

public class ActionListActivity extends BaseActivity {

	private TitleBar titleBar;
	private CommonListView listView;
	private ActionAdapter mAdapter;

	/**
	 * The next page to request. It starts at 1 and only grows after a status-1 response, so a
	 * failed load retries the same page.
	 */
	private int page = 1;
	private String tid;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_master);
	}

	@Override
	public void findViews() {
		titleBar = findView(R.id.titlebar);
		listView = findView(R.id.listView);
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent(ActionListActivity.this,
						ActionDetailActivity.class);
				mIntent.putExtra(
						"id",
						mAdapter
								.getItem(position - 1).id);
				startActivity(mIntent);
			}
		});
	}

	@Override
	protected void initDatas() {
		titleBar.setLayout("活动");

		tid = getIntent().getStringExtra("tid");

		// Load-more stays off until a response shows there are more pages.
		listView.setCanLoadMore(false);
		listView.setCanRefresh(true);
		listView.setAutoLoadMore(true);
		listView.pull2RefreshManually();

		mAdapter = new ActionAdapter(this);
		listView.setAdapter(mAdapter);
	}

	private void getData() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("page", "" + page);
		paramMap.put("temple_id", tid);
		ApiCenter.getInstance().executeGet(Contants.HTTP_ACTION_LIST,
				paramMap, ActionListResponse.class, this);
	}

	@Override
	public void refresh(int result, int cmd, Object obj) {
		super.refresh(result, cmd, obj);
		if (result == ApiCenter.RESULT_SUCC) {
			try {
				ActionListResponse response = (ActionListResponse) obj;
				resultSucc(response);
			} catch (Exception e) {
				LogManager.LogShow(e);
			}
		}
		// Both completion calls run after every response, success or not, so the list's refresh
		// and load indicators always stop.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		if (page == 1) {
		}
	}

	private void resultSucc(ActionListResponse response) {
		if (response.status == 1) {
			PageModel pageModel = response.items.page_info;
			if (page == 1) {
				mAdapter.clear();
			}
			mAdapter.addAll(response.items.datas);
			// On page 2 of 3 this enables load-more; on page 3 of 3 it disables it.
			listView.setCanLoadMore(page < pageModel.page_total);

			page++;
		} else {
			if (!TextUtils.isEmpty(response.errors.info)) {
				ToastUtil.showToast(response.errors.info);
			}
		}
	}
}
