/*
 * Lets the user pick one time slot for a master from a list handed in by the caller, then books
 * it. The rows arrive as the serializable extra "obj" and fill a MasterScheduleAdapter. The chosen
 * row lives in the adapter's selectedPosition, which the item click listener sets and postData
 * reads. The title bar's confirm action posts the master id, token and the row's schedule_id. The
 * reply comes back to refresh.
 */
package com.cx.customer.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cx.customer.R;
import com.cx.customer.adapter.MasterScheduleAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.response.MasterScheduleResponse;
import com.cx.customer.model.response.StatusResponse;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.TitleBar;

import java.util.HashMap;
import java.util.List;

/**
 * 预约面见
 */
public class MasterOrderMeetActivity extends BaseActivity{

	private TitleBar titlebar;
	private ListView listView;
	
	private String mid;
	/**
	 * Holds the schedule rows and the chosen row index, selectedPosition; the click listener
	 * writes the index and postData reads it.
	 */
	private MasterScheduleAdapter mAdapter;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_master_order_meet);
	}

	@Override
	public void findViews() {
		titlebar = (TitleBar) findView(R.id.titlebar);
		listView = (ListView) findView(R.id.listView);

	}

	@Override
	protected void initDatas() {
		titlebar.setLayout(getString(R.string.order_jianmian), null, getString(R.string.confirm),new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				postData();
			}
		});
		// Sent unchanged as master_id.
		mid = getIntent().getStringExtra("id");
		mAdapter = new MasterScheduleAdapter(this);
		listView.setAdapter(mAdapter);
		// Raw cast: the list's elements must be MasterScheduleModel, because the click listener
		// and postData read them through getItem.
		mAdapter.addAll((List) getIntent().getSerializableExtra("obj"));
	}

	@Override
	public void setEvents() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MasterScheduleResponse.MasterScheduleModel model = mAdapter.getItem(position);
				// Rows that are full are ignored and the previous choice stays; for example
				// current_users 5 with max_users 5 cannot be picked.
				if(model.current_users<model.max_users){//未预约满
					mAdapter.selectedPosition = position;
					// Redraws every row so the adapter can mark the new selection.
					mAdapter.notifyDataSetChanged();
				}
				
			}
		});
		
	}
	
	private void postData() {
		// -1 means no row has been chosen, so nothing is sent.
		if (mAdapter.selectedPosition == -1) {
			ToastUtil.showToast("请选择预约时间");
			return;
		}
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("master_id", mid);
		paramMap.put("token", Contants.getToken());
		paramMap.put("schedule_id", mAdapter.getItem(mAdapter.selectedPosition).schedule_id);
		// This activity is the callback, so the reply is handled in refresh.
		ApiCenter.getInstance().executePost(Contants.HTTP_MASTER_MEET,
				paramMap, StatusResponse.class, this);
	}

	@Override
	public void refresh(int result, int cmd, Object obj) {
		super.refresh(result, cmd, obj);
		if(result==ApiCenter.RESULT_SUCC){
			try{
				StatusResponse mStatusResponse = (StatusResponse) obj;
				// Status 1 shows info if it is non-empty and closes the screen; any other status
				// shows errors.info. A failed cast or a null field is caught and shows the network
				// error text.
				if(mStatusResponse.status==1){//成功
					if(!TextUtils.isEmpty(mStatusResponse.info))
						ToastUtil.showToast(mStatusResponse.info);
					back();
				}else{
					if(!TextUtils.isEmpty(mStatusResponse.errors.info))
						ToastUtil.showToast(mStatusResponse.errors.info);
				}
			}catch (Exception e) {
				LogManager.LogShow(e);
				ToastUtil.showToast(R.string.net_error);
			}
		}
	}

}
