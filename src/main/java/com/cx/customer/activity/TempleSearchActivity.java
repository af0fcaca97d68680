/*
 * Searches temples by keyword and pages the results into a TempleAdapter. A first search resets
 * the page to 1 and drops the adapter. Each successful reply then appends that page's rows,
 * decides from page_total whether more pages can load, and advances page. isLoading blocks
 * overlapping requests and is cleared after every reply, together with the list's load-more state.
 */
package com.cx.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cx.customer.R;
import com.cx.customer.common.Contants;
import com.cx.customer.adapter.TempleAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.response.PageModel;
import com.cx.customer.model.response.TempleListResponse;
import com.cx.customer.util.ToastUtil;

import java.util.HashMap;

public class TempleSearchActivity extends SearchBaseActivity {
	private TempleAdapter mAdapter;
	private int page = 1;
	private boolean isLoading;

	@Override
	protected int getType() {
		return 2;
	}

	@Override
	protected void getSearchData(boolean isFirst) {
		// A call made while a request is still running is dropped instead of being queued.
		if (!isLoading) {
			isLoading = true;
			if (isFirst) {
				// Dropping the adapter makes the success branch build a new one, so earlier
				// results are replaced, not appended.
				mAdapter = null;
				page = 1;
				showProgressDialog(getString(R.string.searching));
			}
			HashMap<String, Object> paramMap = new HashMap<>();
			paramMap.put("page", page);
			paramMap.put("keyword", keyword);
			ApiCenter.getInstance().executeGet(Contants.HTTP_TEMPLE_SEARCH, paramMap,TempleListResponse.class,
				new ApiCenter.ResultCallback() {
					public void refresh(int result, int cmd,Object obj) {
						try {
							removeProgressDialog();
							if (result == ApiCenter.RESULT_SUCC) {
								TempleListResponse response = (TempleListResponse) obj;
								if (response.status == 1) {
									PageModel pageModel = response.items.page_info;
									// Only the first page decides between showing results and
									// showing the no-result toast.
									if (isFirst) {
										if (pageModel.data_total > 0) {
											onSearchDataSucc();
										} else {
											ToastUtil.showToast("未搜索到结果,请更改搜索关键字");
										}
									}
									if (mAdapter == null) {
										mAdapter = new TempleAdapter(TempleSearchActivity.this);
										listView.setAdapter(mAdapter);
									}
									mAdapter.addAll(response.items.datas);
									// Example: on page 3 with page_total 3, load-more is switched
									// off, and page becomes 4.
									if (page >= pageModel.page_total) {
										listView.setCanLoadMore(false);
									} else {
										listView.setCanLoadMore(true);
									}
									page++;
								} else {
									if (!TextUtils.isEmpty(response.errors.info)) ToastUtil.showToast(response.errors.info);
								}
							} else if (result == ApiCenter.RESULT_NO_NETWORK) {
								ToastUtil.showToast(R.string.no_network);
							} else if (result == ApiCenter.RESULT_ERROR) {
								ToastUtil.showToast(R.string.net_error);
							}
						} catch (Exception e) {
							LogManager.LogShow(e);
							ToastUtil.showToast(R.string.net_error);
						}
						// This runs after every outcome, including a caught exception, so a failed
						// request never blocks later searches.
						isLoading = false;
						listView.onLoadMoreComplete();
						if(mAdapter!=null&&mAdapter.getCount()==0){
						}
					}
				});
		}
	}

	@Override
	protected void itemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent mIntent = createIntent(TempleDetailActivity.class);
		// The row is read from the adapter the list shows, which counts its header row.
		mIntent.putExtra("id", ((TempleListResponse.TempleModel) parent.getItemAtPosition(position)).id);
		startActivity(mIntent);
	}

}
