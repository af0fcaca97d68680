/*
 * Shows one order, passed in as a MySuzhaiModel under the obj extra, and lets the user cancel it
 * while its status is 1 or 2. Cancelling goes through CancelMyOrderActivity. On an OK result the
 * model is changed in place to a cancelled state and setViewData redraws the view. On leaving,
 * back returns the model's status fields to the caller when the status changed or the order was
 * unread, and the list screen uses them to update its row.
 */
package com.cx.customer.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.cx.customer.R;
import com.cx.customer.activity.BaseActivity;
import com.cx.customer.common.Contants;
import com.cx.customer.model.response.MySuzhaiListResponse.MySuzhaiModel;
import com.cx.customer.util.DateUtil;
import com.cx.customer.view.TitleBar;
import com.cx.customer.view.transformations.RoundedCornersTransformation;

/** 
 * 我的素斋的详情
 */
public class MySuzhaiDetailActivity extends BaseActivity implements OnClickListener {
	private ImageView icon;
	private MySuzhaiModel model;
	
	private View tv_cancel, line_cancel;
	private View cancelContentLayout;
	private View line;
	//是否改变了订单状体，目前只有取消订单会更改订单状体
	private boolean isChangeStatus;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_my_guadan_detail);
	}

	@Override
	public void findViews() {
		tv_cancel = findViewById(R.id.tv_cancel);
		line_cancel = findViewById(R.id.line_cancel);
		icon = (ImageView) findView(R.id.icon);
		cancelContentLayout = findView(R.id.cancelContentLayout);
		line = findView(R.id.line);
	}


	@Override
	protected void initDatas() {
		model = (MySuzhaiModel) getIntent().getSerializableExtra("obj");
		// Without a model there is nothing to show, so the screen closes at once.
		if (model == null) {
			finish();
		}else{
			
			((TextView) findViewById(R.id.tv_temple)).setText(model.temple_info.name);
			((TextView) findViewById(R.id.tv_time)).setText(model.date);
			((TextView) findViewById(R.id.tv_addr)).setText(model.temple_info.address);
			((TextView) findViewById(R.id.tv_person)).setText(model.totals + "");
			
			// An empty cover image shows the default picture; otherwise Glide loads the image with
			// corners rounded by img_radius and shows the same default while loading or on error.
			if (TextUtils.isEmpty(model.temple_info.cover_image)) {
				icon.setImageResource(R.drawable.ic_default_temple);
			} else {
				BitmapPool pool = Glide.get(this).getBitmapPool();
				Glide.with(this)
						.load(model.temple_info.cover_image)
						.bitmapTransform(
								new RoundedCornersTransformation(pool, (int) getResources().getDimension(
										R.dimen.img_radius), 0))
						.placeholder(R.drawable.ic_default_temple).error(R.drawable.ic_default_temple).into(icon);
			}
			
			ImageView iv_odertime_status = (ImageView)findViewById(R.id.iv_odertime_status);
			// Type values other than the three checked here leave the time icon without a
			// background.
			if(model.type.equals("zao")){
				iv_odertime_status.setBackgroundResource(R.drawable.ic_zao);
			}else if(model.type.equals("zhong")){
				iv_odertime_status.setBackgroundResource(R.drawable.ic_zhong);
			}else if(model.type.equals("wan")){
				iv_odertime_status.setBackgroundResource(R.drawable.ic_wan);
			}
			
			setViewData();
		}
		
	}
	/** 
	 * 根据订单状体显示视图内容
	 */
	private void setViewData() {
		TextView tv_time_titile = ((TextView) findViewById(R.id.tv_status_time));
		tv_time_titile.setText(model.status_date);
		// Every optional area is hidden first, so calling this again after a cancel shows only the
		// block for the new status.
		cancelContentLayout.setVisibility(View.GONE);
		tv_cancel.setVisibility(View.GONE);
		line_cancel.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		
		int status = model.status;
		// Exactly one area is shown: the reason for a cancelled order, the cancel button for
		// status 1 or 2, or the divider line for any other status.
		if (Contants.isOrderCancel(status)) {
			//如果是取消订单,显示取消原因,不显示更多按钮
			cancelContentLayout.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_cancel_content)).setText(model.message);
		} else if(status == 1 || status == 2){
			//待确认或已确认，显示取消按钮，不显示原因
			tv_cancel.setVisibility(View.VISIBLE);
			line_cancel.setVisibility(View.VISIBLE);
			tv_cancel.setOnClickListener(this);
		}else {
			//其他状态，显示线
			line.setVisibility(View.VISIBLE);
		}
		
		((TitleBar) findViewById(R.id.titlebar)).setLayout(model.status_text, new OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}



	@Override
	public void setEvents() {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			// Request code 0 is the one onActivityResult checks; the id and TYPE_SUZHAI tell the
			// cancel screen which order to cancel.
			Intent cancelIntent = createIntent(CancelMyOrderActivity.class);
			cancelIntent.putExtra("id", model.id);
			cancelIntent.putExtra("type", CancelMyOrderActivity.TYPE_SUZHAI);
			startActivityForResult(cancelIntent, 0);
			break;

		default:
			break;
		}
		
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			// The cancel screen's obj extra becomes the cancel reason, status is set to 0 and the
			// date to the current time from DateUtil, and isChangeStatus makes back return these
			// values.
			model.message = data.getStringExtra("obj");
			model.status = 0;
			model.status_text = "\u7528\u6237\u53d6\u6d88";
			model.status_date = DateUtil.getCurrDefaultTime();
			isChangeStatus = true;
			setViewData();
		}
	}
	@Override
	protected void back() {
		// A result is only set when something the list shows may differ; an empty message is left
		// out so the list keeps its own.
		if (isChangeStatus || model.is_read == 0) {
			//更改订单状体或者未曾读过，回传数据更新订单
			Intent intent = new Intent();
			intent.putExtra("status", model.status);
			if (!TextUtils.isEmpty(model.message)) {
				intent.putExtra("message", model.message);
			}
			intent.putExtra("status_text", model.status_text);
			intent.putExtra("status_date", model.status_date);
			setResult(RESULT_OK, intent);
		}
		super.back();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through back() so the result is set before the screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
