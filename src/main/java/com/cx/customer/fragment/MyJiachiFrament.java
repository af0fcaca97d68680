package com.cx.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.cx.customer.R;
import com.cx.customer.activity.my.MyJiachiDetailActivity;
import com.cx.customer.adapter.MyJiachiAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.response.MyJiachiListResponse;
import com.cx.customer.model.response.PageModel;
import com.cx.customer.util.NewMessageManager;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.CommonListView;

import java.util.HashMap;

public class MyJiachiFrament extends BaseFragment {

	private static final String PARAM_STATUS = "status";
	
	private int page = 1;
	private MyJiachiAdapter mAdapter;
	private CommonListView listView;

	private int status = 1;
	
	private int clickPosition;
	
	public static MyJiachiFrament newInstance(int status) {
		MyJiachiFrament fragment = new MyJiachiFrament();
		Bundle bundle = new Bundle();
		bundle.putInt(PARAM_STATUS, status);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreateView(LayoutInflater inflate) {
		currentView = inflate.inflate(R.layout.common_listview, null);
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
				if(status == 1){
					clickPosition = position - 1;
					Intent mIntent = new Intent(activity, MyJiachiDetailActivity.class);
					mIntent.putExtra("NAME", mAdapter.getItem(clickPosition).master_name);
					mIntent.putExtra("id", mAdapter.getItem(clickPosition).enchants_id);
					mIntent.putExtra("EXTRA_HAS_UNREAD", mAdapter.getItem(clickPosition).is_read == 0);
					MyJiachiFrament.this.startActivityForResult(mIntent, 0);
				}
			}
		});
		
	}

	@Override
	protected void initDatas() {
		status = getArguments().getInt(PARAM_STATUS, 0);
		
		listView.setCanLoadMore(false);
		listView.setCanRefresh(true);
		listView.setAutoLoadMore(true);
		// 自动刷新
		listView.pull2RefreshManually();
		
		mAdapter = new MyJiachiAdapter(activity, status);
		listView.setAdapter(mAdapter);
	}
	
	private void getData() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("page", page+"");
		paramMap.put("token", Contants.getToken());
		paramMap.put("status", status);
		ApiCenter.getInstance().executeGet(Contants.HTTP_MY_JIACHI, paramMap,
				MyJiachiListResponse.class, this);
	}

	@Override
	public void refresh(int result, int cmd, Object obj) {
		if (isEmptyActivity())
			return;
		super.refresh(result, cmd, obj);
		
		if (result == ApiCenter.RESULT_SUCC) {
			try {
				MyJiachiListResponse response = (MyJiachiListResponse) obj;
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
	
	private void resultSucc(MyJiachiListResponse response) {
		if(response.status == 1){
			PageModel pageModel = response.items.page_info;
			if(page == 1) {
				mAdapter.clear();
			}
			mAdapter.addAll(response.items.datas);
			listView.setCanLoadMore(page < pageModel.page_total);
			page++;
		} else if(!TextUtils.isEmpty(response.errors.info)){
			ToastUtil.showToast(response.errors.info);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 0 && resultCode == Activity.RESULT_OK){
			mAdapter.getItem(clickPosition).is_read = 1;
			mAdapter.notifyDataSetChanged();
			int count = NewMessageManager.getInstance().getValue(2)-1;
			NewMessageManager.getInstance().setCount(2, count < 0 ? 0 : count);
		}
	}

}
