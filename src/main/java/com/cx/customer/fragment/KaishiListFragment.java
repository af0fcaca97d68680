package com.cx.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.cx.customer.R;
import com.cx.customer.activity.KaishiActivity;
import com.cx.customer.adapter.KaishiListAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.response.PageModel;
import com.cx.customer.model.response.QuestionListResponse;
import com.cx.customer.util.MTJUtil;
import com.cx.customer.util.NewMessageManager;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.CommonListView;

import java.util.HashMap;

public class KaishiListFragment extends BaseFragment {

	private KaishiListAdapter mAdapter;
	private CommonListView listView;
	private int page = 1;
	private int status = 1;

	public static KaishiListFragment newInstance(int status) {
		KaishiListFragment fragment = new KaishiListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", status);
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				clickPosition = position - 1;
				MTJUtil.onEvent("Click_Master_QA");
				Intent mIntent = new Intent(activity, KaishiActivity.class);
				mIntent.putExtra("type", 1);
				mIntent.putExtra("EXTRA_ASK_ID", mAdapter
						.getItem(clickPosition).q_id);
				mIntent.putExtra("NAME", mAdapter.getItem(clickPosition).master.reply_master_name);
				if (status == 1) {
					startActivityForResult(mIntent, 0);
				} else {
					startActivity(mIntent);
				}

			}

		});
	}

	@Override
	protected void initDatas() {
		status = getArguments().getInt("type", 0);// 0 待回复 1 已回复
		listView.setCanLoadMore(false);
		listView.setCanRefresh(true);
		listView.setAutoLoadMore(true);
		listView.pull2RefreshManually();
		mAdapter = new KaishiListAdapter(activity, status);
		listView.setAdapter(mAdapter);

	}

	private void getData() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("page", "" + page);
		paramMap.put("token", Contants.getToken());
		paramMap.put("is_replied", status);//0 待回复 1 已回复
		ApiCenter.getInstance().executeGet(Contants.HTTP_MY_QUESTION_LIST, paramMap,
				QuestionListResponse.class, this);
	}

	@Override
	public void refresh(int result, int cmd, Object obj) {
		if (isEmptyActivity())
			return;
		super.refresh(result, cmd, obj);
		if (result == ApiCenter.RESULT_SUCC) {
			try {
				QuestionListResponse response = (QuestionListResponse) obj;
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

	private int clickPosition;

	private void resultSucc(QuestionListResponse response) {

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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("zzzz==" + requestCode);
		if (requestCode == 0 && mAdapter.getItem(clickPosition).qinfo.is_read == 0) {//本地刷新
			mAdapter.getItem(clickPosition).qinfo.is_read = 1;//清除未读红点
			mAdapter.notifyDataSetChanged();
			int newCount = NewMessageManager.getInstance().getValue(7) - 1;
			NewMessageManager.getInstance().setCount(7,
					newCount < 0 ? 0 : newCount);
		}

	}

}
