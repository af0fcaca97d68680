/*
 * Shows a paged, pull-to-refresh list of masters, optionally filtered by the "tid" intent extra,
 * and opens a master's detail screen on tap. Refresh resets page to 1, and load-more requests the
 * current page. Each successful page replaces the list when it is page 1, otherwise appends to it,
 * then advances page and turns load-more on only while pages remain.
 */
package com.cx.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cx.customer.R;
import com.cx.customer.common.Contants;
import com.cx.customer.adapter.MasterAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.response.MasterListResponse;
import com.cx.customer.model.response.PageModel;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.CommonListView;
import com.cx.customer.view.TitleBar;

import java.util.HashMap;

/** 高僧页 */
public class MasterListActivity extends BaseActivity {

	private TitleBar titleBar;
	private CommonListView listView;
	private MasterAdapter mAdapter;

	/**
	 * Next page to request. It starts at 1 and is incremented only after a successful page.
	 */
	private int page = 1;
	private String tid;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_master);
	}

	@Override
	public void findViews() {
		titleBar = (TitleBar) findView(R.id.titlebar);
		listView = (CommonListView) findView(R.id.listView);
	}

	@Override
	public void setEvents() {
		listView.setOnRefreshListener(new CommonListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				getMasterList();
			}
		});
		listView.setOnLoadListener(new CommonListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getMasterList();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = createIntent(MasterDetailActivity.class);
				// The tapped position is shifted down by one before indexing the adapter, so list
				// row 1 maps to adapter item 0.
				mIntent.putExtra("id", mAdapter.getItem(position - 1).id);
				startActivity(mIntent);
			}
		});
	}

	@Override
	protected void initDatas() {
		titleBar.setLayout("师父");
		tid = getIntent().getStringExtra("tid");
		// Load-more starts off, and resultSucc turns it on once a page reports more pages.
		listView.setCanLoadMore(false);
		listView.setCanRefresh(true);
		listView.setAutoLoadMore(true);
		listView.pull2RefreshManually();
		mAdapter = new MasterAdapter(this);
		listView.setAdapter(mAdapter);
	}

	private void getMasterList() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("page", "" + page);
		// tid may be null when the intent has no "tid" extra.
		paramMap.put("tid", tid);
		ApiCenter.getInstance().executeGet(Contants.HTTP_MASTER_INDEX, paramMap, MasterListResponse.class, this);
	}

	@Override
	public void refresh(int result, int cmd, Object obj) {
		super.refresh(result, cmd, obj);
		if (result == ApiCenter.RESULT_SUCC) {
			try {
				MasterListResponse response = (MasterListResponse) obj;
				resultSucc(response);
			} catch (Exception e) {
				LogManager.LogShow(e);
				ToastUtil.showToast(R.string.net_error);
			}
		}
		// Both spinners are stopped whatever the result, so a failed request does not leave the
		// list stuck loading.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		if (page == 1) {
		}
	}

	private void resultSucc(MasterListResponse response) {
		if (response.status == 1) {
			PageModel pageModel = response.items.page_info;
			if (page == 1) {
				mAdapter.clear();
			}
			mAdapter.addAll(response.items.datas);
			// Example with page_total 3: after page 1, 1 < 3 keeps load-more on and page becomes
			// 2. After page 3, 3 >= 3 turns it off.
			listView.setCanLoadMore(page >= pageModel.page_total ? false : true);
			page++;
		} else {
			if (!TextUtils.isEmpty(response.errors.info)) {
				ToastUtil.showToast(response.errors.info);
			}
		}
	}
}
