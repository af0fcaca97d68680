package com.cx.customer.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.cx.customer.R;
import com.cx.customer.activity.TempleDetailActivity;
import com.cx.customer.activity.TempleSearchActivity;
import com.cx.customer.adapter.TempleAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.response.PageModel;
import com.cx.customer.model.response.TempleListResponse;
import com.cx.customer.util.MTJUtil;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.CommonListView;

import java.util.HashMap;

@SuppressLint("InflateParams")
public class TempleFragment extends BaseFragment {
	private TempleAdapter mAdapter;
	private CommonListView listView;
	private int page = 1;

	@Override
	public void onCreateView(LayoutInflater inflater) {
		currentView = inflater.inflate(R.layout.fragment_temple, null);
	}

	@Override
	public void findViews() {
		if (listView == null) {
			listView = (CommonListView) findView(R.id.listView);
		}
	}

	@Override
	public void setEvents() {
		findView(R.id.tv_right).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MTJUtil.onEvent("Click_Temple_Search");
				startActivity(new Intent(activity, TempleSearchActivity.class));
			}
		});

		listView.setOnRefreshListener(new CommonListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				getTempleList();
			}
		});

		listView.setOnLoadListener(new CommonListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getTempleList();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MTJUtil.onEvent("Click_Temple_Cell");
				Intent mIntent = new Intent(activity, TempleDetailActivity.class);
				mIntent.putExtra("id", mAdapter.getItem(position - 1).id);
				startActivity(mIntent);
			}
		});

	}

	@Override
	protected void initDatas() {
		listView.setCanLoadMore(false);
		listView.setCanRefresh(true);
		listView.setAutoLoadMore(true);
		listView.pull2RefreshManually();

		mAdapter = new TempleAdapter(activity);

		listView.setAdapter(mAdapter);
	}

	private void getTempleList() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		if(Contants.getMyLocation() != null) {
			paramMap.put("lat", Contants.getMyLocation().lat);
			paramMap.put("lng", Contants.getMyLocation().lng);
		}
		paramMap.put("page", page);
		ApiCenter.getInstance().executeGet(Contants.HTTP_TEMPLE_SEARCH, paramMap, TempleListResponse.class, this);
	}

	@Override
	public void refresh(int result, int cmd, Object obj) {
		if (isEmptyActivity())
			return;
		super.refresh(result, cmd, obj);

		if (result == ApiCenter.RESULT_SUCC) {
			try {
				TempleListResponse response = (TempleListResponse) obj;
				resultSucc(response);
			} catch (Exception e) {
				LogManager.LogShow(e);
			}
		}

		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		if (page == 1) {

		}
	}

	private void resultSucc(TempleListResponse response) {
		if (response.status == 1) {
			PageModel pageModel = response.items.page_info;
			if (page == 1) {
				mAdapter.clear();
			}
			mAdapter.addAll(response.items.datas);
			listView.setCanLoadMore(page < pageModel.page_total);
			page++;
		} else if (!TextUtils.isEmpty(response.errors.info)) {
			ToastUtil.showToast(response.errors.info);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), "\u5bfa\u5e99\u9996\u9875");
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), "\u5bfa\u5e99\u9996\u9875");
	}

}
