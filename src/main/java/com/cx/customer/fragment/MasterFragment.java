package com.cx.customer.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.cx.customer.R;
import com.cx.customer.activity.KaishiActivity;
import com.cx.customer.activity.MasterDetailActivity;
import com.cx.customer.activity.MasterSearchActivity;
import com.cx.customer.adapter.MasterAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.response.MasterListResponse;
import com.cx.customer.model.response.PageModel;
import com.cx.customer.util.MTJUtil;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.CommonListView;

import java.util.HashMap;

@SuppressLint("InflateParams")
public class MasterFragment extends BaseFragment {
	
	private MasterAdapter mAdapter;
	private CommonListView listView;
	private int page = 1;

	@Override
	public void onCreateView(LayoutInflater inflater) {
		currentView = inflater.inflate(R.layout.fragment_master, null);
	}

	@Override
	public void findViews() {
		if (listView == null)
			listView = (CommonListView) findView(R.id.listView);
	}

	@Override
	public void setEvents() {
		findView(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//获得统计
				MTJUtil.onEvent("Click_Master_Search");
				startActivity(new Intent(activity, MasterSearchActivity.class));
			}
		});
		findView(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//获得统计
				MTJUtil.onEvent("Click_SQUARE_QA");
				Intent mIntent = new Intent(activity, KaishiActivity.class);
				mIntent.putExtra("type",2);
				startActivity(mIntent);
			}
		});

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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//获得统计
				MTJUtil.onEvent("Click_Master_Cell");
				Intent mIntent = new Intent(activity, MasterDetailActivity.class);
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
		mAdapter = new MasterAdapter(activity);
		listView.setAdapter(mAdapter);

	}

	private void getMasterList() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		if (Contants.getMyLocation() != null) {
			paramMap.put("lat", Contants.getMyLocation().lat);
			paramMap.put("lng", Contants.getMyLocation().lng);
		}
		paramMap.put("page", "" + page);
		ApiCenter.getInstance().executeGet(Contants.HTTP_MASTER_INDEX, paramMap,
				MasterListResponse.class, this);
	}

	@Override
	public void refresh(int result, int cmd, Object obj) {
		if (isEmptyActivity())
			return;
		super.refresh(result, cmd, obj);
		if (result == ApiCenter.RESULT_SUCC) {
			try {
				MasterListResponse response = (MasterListResponse) obj;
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
	

	private void resultSucc(MasterListResponse response) {

		if (response.status == 1) {
			PageModel pageModel = response.items.page_info;
			if (page == 1) {
				mAdapter.clear();
			}
			mAdapter.addAll(response.items.datas);
			listView.setCanLoadMore(page >= (pageModel.page_total) ? false
					: true);
			page++;
		} else if (!TextUtils.isEmpty(response.errors.info)) {
			ToastUtil.showToast(response.errors.info);
		}

	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), "师父首页");
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), "师父首页");
	}

}
