package com.cx.customer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.cx.customer.R;
import com.cx.customer.common.Contants;
import com.cx.customer.adapter.WonderfulAnswerAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.response.PageModel;
import com.cx.customer.model.response.WonderfulAnswerResponse;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.NoScollMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MasterWonderfulAnswerFragment extends BaseFragment {

	private WonderfulAnswerAdapter mAdapter;
	private NoScollMoreListView listView;
	private int page = 1;
	private String masterId;

	List<WonderfulAnswerResponse.QusetionModel> qalists = new ArrayList<WonderfulAnswerResponse.QusetionModel>();

	public static MasterWonderfulAnswerFragment getInstance(String master_id) {
		MasterWonderfulAnswerFragment fragment = new MasterWonderfulAnswerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", master_id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreateView(LayoutInflater inflate) {
		currentView = inflate.inflate(R.layout.common_10_driver_noscrollmore_listview, null);

	}

	@Override
	public void findViews() {
		listView = (NoScollMoreListView) findView(R.id.listView);
	}

	@Override
	public void setEvents() {
		listView.setOnLoadListener(new NoScollMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				getListDate();
			}
		});

	}

	@Override
	protected void initDatas() {

		masterId = getArguments().getString("id");

		listView.setCanLoadMore(false);
		listView.setAutoLoadMore(true);
		mAdapter = new WonderfulAnswerAdapter(activity);
		listView.setAdapter(mAdapter);
		getListDate();

	}

	private void getListDate() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("master_id", "" + masterId);
		paramMap.put("page", "" + page);
		ApiCenter.getInstance().executeGet(Contants.HTTP_MASTER_WONDERFUL_ANSER, paramMap, WonderfulAnswerResponse.class, this);

	}

	@Override
	public void refresh(int result, int cmd, Object obj) {
		if (isEmptyActivity())
			return;
		super.refresh(result, cmd, obj);
		if (result == ApiCenter.RESULT_SUCC) {
			try {
				WonderfulAnswerResponse response = (WonderfulAnswerResponse) obj;
				resultSucc(response);
			} catch (Exception e) {
				LogManager.LogShow(e);
			}

		}
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}

	private void resultSucc(WonderfulAnswerResponse response) {
		if (response.status == 1) {
			PageModel pageModel = response.items.page_info;
			List<WonderfulAnswerResponse.QusetionModel> qalists = response.items.datas;

			for (int i = 0; i < qalists.size(); i++) {
				WonderfulAnswerResponse.QusetionModel model = qalists.get(i);
				model.q = "<b>问：</b>" + model.q;
				model.a = "<b>答：</b>" + model.a;
			}

			mAdapter.addAll(qalists);
			if (page >= (pageModel.page_total)) {
				listView.removeFooter();
			} else {
				listView.setCanLoadMore(true);
			}
			page++;

		} else if (!TextUtils.isEmpty(response.errors.info)) {
			ToastUtil.showToast(response.errors.info);
		}

	}
}
