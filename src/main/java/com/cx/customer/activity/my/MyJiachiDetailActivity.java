package com.cx.customer.activity.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.cx.customer.R;
import com.cx.customer.activity.BaseActivity;
import com.cx.customer.adapter.MyJiachiDetailAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.response.MyJiachiDetailListResponse;
import com.cx.customer.model.response.MyJiachiListResponse;
import com.cx.customer.view.CommonListView;
import com.cx.customer.view.CommonListView.OnRefreshListener;
import com.cx.customer.view.TitleBar;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the replies for one enchants_id. The title is built from the "NAME" extra.
 */
public class MyJiachiDetailActivity extends BaseActivity {
	CommonListView listView;
	MyJiachiDetailAdapter mAdapter;
	private String enchants_id;
	private boolean hasUnRead;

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
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				getData();
			}
		});
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initDatas() {
		
		listView.setCanRefresh(true);
		// Set by the caller when the item still had unread replies. Only then is read state
		// checked on leaving.
		hasUnRead = getIntent().getBooleanExtra("EXTRA_HAS_UNREAD", false);
		enchants_id = getIntent().getStringExtra("id");
		
		findViewById(R.id.bgLayout).setBackgroundColor(getResources().getColor(R.color.cx_white));
		listView.setDivider(getResources().getDrawable(R.color.cx_white));
		listView.setDividerHeight((int) getResources().getDimension(R.dimen.driver_h));
		mAdapter = new MyJiachiDetailAdapter(this);
		listView.setAdapter(mAdapter);
		
		String masterName=getIntent().getStringExtra("NAME");

		((TitleBar) findViewById(R.id.titlebar)).setLayout(masterName + "的加持", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				back();
			}
		});
		showProgressDialog();
		getData();
	}

	private void getData() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();

		paramMap.put("token", Contants.getToken());
		paramMap.put("enchants_id", enchants_id);

		String url = Contants.HTTP_MY_JIACHI_DETAIL;
		ApiCenter.getInstance().executeGet(url, paramMap, MyJiachiDetailListResponse.class, this);

	}

	@Override
	public void refresh(int result, int cmd, Object obj) {
		super.refresh(result, cmd, obj);

		// This runs for every result, including failures, so the refresh indicator always stops.
		listView.onRefreshComplete();


		if (result == ApiCenter.RESULT_SUCC) {
			try {
				MyJiachiDetailListResponse response = (MyJiachiDetailListResponse) obj;

				mAdapter.setObject(response.items, enchants_id);
				mAdapter.notifyDataSetChanged();

			} catch (Exception e) {
				LogManager.LogShow(e);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void back() {
		// RESULT_OK is sent only when no audio reply with is_read 0 remains. hasUnRead is reset
		// first and set again if one is found.
		if (hasUnRead &&mAdapter!=null&&mAdapter.getList()!=null) {
			hasUnRead = false;
			List<MyJiachiListResponse.ReplyModel> replies=mAdapter.getList().replies;
			
			if(replies!=null&&replies.size()>0){
				for (int i = 0; i < replies.size(); i++) {
					MyJiachiListResponse.ReplyModel rm=replies.get(i);
					// Only audio replies count as unread. Other types are ignored.
					if(rm.type.equals("audio")&&rm.is_read==0){
						hasUnRead=true;
						break;
					}
				}
			}
			if(!hasUnRead){
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
			}
		}
		// The adapter is released on every exit, whether or not a result was set.
		mAdapter.onDestory();
		super.back();
	}
}
