/*
 * Runs a paged master search for the keyword held by SearchBaseActivity, using GET requests to
 * HTTP_MASTER_INDEX. A call with isFirst true starts a new search: it drops the adapter, resets
 * the page to 1 and shows a progress dialog. Later calls fetch the next page. isLoading blocks
 * overlapping requests. The callback appends rows, switches the list's load-more on or off,
 * advances the page and clears the flag. Tapping a row opens MasterDetailActivity with that
 * master's id.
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

import java.util.HashMap;

/**
 * 搜索师父
 */
public class MasterSearchActivity extends SearchBaseActivity {

	/**
	 * Next page to request; it moves forward only after a reply with status 1.
	 */
	private int page = 1;
	private boolean isLoading;

	private MasterAdapter mAdapter;

	@Override
	protected int getType() {
		return 1;
	}

	@Override
	protected void getSearchData(final boolean isFirst) {
		// Calls made while a request is running are dropped. The flag is cleared at the end of the
		// callback, whatever the result.
		if (isLoading)
			return;
		isLoading = true;
		if (isFirst) {
			// Nulling the adapter makes the callback build a fresh one, so new results are not
			// added to the old list.
			mAdapter = null;
			page = 1;
			showProgressDialog(getString(R.string.searching));
		}

		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("page", page);
		paramMap.put("keyword", keyword);
		ApiCenter.getInstance().executeGet(Contants.HTTP_MASTER_INDEX,
				paramMap, MasterListResponse.class, new ApiCenter.ResultCallback() {

					@Override
					public void refresh(int result, int cmd, Object obj) {
						try {
							// Removed on every outcome, including page loads that never showed a
							// dialog.
							removeProgressDialog();
							if (result == ApiCenter.RESULT_SUCC) {
								MasterListResponse mMasterListResponse = (MasterListResponse) obj;
								if (mMasterListResponse.status == 1) {
									PageModel info = mMasterListResponse.items.page_info;
									if (isFirst) {
										// Only the first page reports the count. If it is zero, a
										// toast appears, but an empty adapter is still attached.
										if (info.data_total > 0) {
											onSearchDataSucc();
										} else {
											ToastUtil.showToast("未搜索到结果,请更改搜索关键字");
										}
									}
									if (mAdapter == null) {
										mAdapter = new MasterAdapter(MasterSearchActivity.this);
										listView.setAdapter(mAdapter);
									}
									mAdapter.addAll(mMasterListResponse.items.datas);

									// Checked before page advances. For example, with page_total
									// 3, pages 1 and 2 leave load-more on and page 3 turns it off.
									if (page >= info.page_total) {
										listView.setCanLoadMore(false);
									} else {
										listView.setCanLoadMore(true);
									}
									page++;
								} else {
									if (!TextUtils.isEmpty(mMasterListResponse.errors.info))
										ToastUtil.showToast(mMasterListResponse.errors.info);
								}

							} else if (result == ApiCenter.RESULT_NO_NETWORK) {
								ToastUtil.showToast(R.string.no_network);
							} else if (result == ApiCenter.RESULT_ERROR) {
								ToastUtil.showToast(R.string.net_error);
							}
						} catch (Exception e) {
							// Exceptions are only logged; the lines after the catch still run and
							// reset the loading state.
							LogManager.LogShow(e);
						}
						isLoading = false;
						listView.onLoadMoreComplete();
						if (mAdapter != null && mAdapter.getCount() == 0) {
						}
					}
				});

	}

	@Override
	protected void itemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent mIntent = createIntent(MasterDetailActivity.class);
		// The row is read from the adapter the list shows, which counts its header row.
		mIntent.putExtra("id", ((MasterListResponse.MasterModel) parent.getItemAtPosition(position)).id);
		startActivity(mIntent);
	}

}
