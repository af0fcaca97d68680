package com.cx.customer.activity.my;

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
import com.cx.customer.model.response.MyGuadanListResponse;
import com.cx.customer.util.DateUtil;
import com.cx.customer.view.TitleBar;
import com.cx.customer.view.transformations.RoundedCornersTransformation;

/**
 * Shows one item passed in as the serializable extra "obj" and reports local status changes back
 * to the caller through the activity result.
 */
public class MyGuadanDetailActivity extends BaseActivity implements OnClickListener{
	private ImageView icon;
	private MyGuadanListResponse.MyGuadanModel model;
	private boolean isChangeStatus;
	private View tv_cancel,line_cancel,cancelContentLayout,line;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_my_guadan_detail);
	}

	@Override
	public void findViews() {
		tv_cancel=findViewById(R.id.tv_cancel);
		line_cancel=findViewById(R.id.line_cancel);
		icon=(ImageView)findView(R.id.icon);
		cancelContentLayout=findView(R.id.cancelContentLayout);
		line=findView(R.id.line);
	}

	@Override
	public void setEvents() {
		
	}

	@Override
	protected void initDatas() {
		model=(MyGuadanListResponse.MyGuadanModel) getIntent().getSerializableExtra("obj");
		// Without "obj" there is nothing to show, so the screen closes before any model field is
		// read.
		if(model==null){
			finish();
			return;
		}
		((TextView)findViewById(R.id.tv_temple)).setText(model.temple_info.name);
		((TextView)findViewById(R.id.tv_time)).setText(model.date);
		((TextView)findViewById(R.id.tv_addr)).setText(model.temple_info.address);
		
		// Male 2 and female 3 gives "男众2 女众3". Male only keeps a trailing space, and both zero
		// leaves the text empty.
		String peson="";
		if(model.male_total>0)peson="男众"+model.male_total+" ";
		if(model.female_total>0)peson+="女众"+model.female_total;
		((TextView)findViewById(R.id.tv_person)).setText(peson);
		
		if(TextUtils.isEmpty(model.temple_info.cover_image)){
			icon.setImageResource(R.drawable.ic_default_temple);
		}else{
			BitmapPool mBitmapPool = Glide.get(MyGuadanDetailActivity.this).getBitmapPool();
			
			Glide.with(this).load(model.temple_info.cover_image).bitmapTransform(new RoundedCornersTransformation(mBitmapPool, (int) getResources().getDimension(R.dimen.img_radius), 0))
			.placeholder(R.drawable.ic_default_temple).error(R.drawable.ic_default_temple).into(icon);
		}
		

		setViewData();
	}

	private void setViewData() {
		((TextView)findViewById(R.id.tv_status_time)).setText(model.status_date);

		// Everything is hidden first because setViewData runs again after a cancel. Otherwise
		// views from the earlier status would stay visible.
		cancelContentLayout.setVisibility(View.GONE);
		tv_cancel.setVisibility(View.GONE);
		line_cancel.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		
		final int status=model.status;
		if(Contants.isOrderCancel(status)){//已取消
			cancelContentLayout.setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.tv_cancel_content)).setText(model.message);
		}else if(status==1||status==2){
			// Only statuses 1 and 2 offer cancelling.
			tv_cancel.setVisibility(View.VISIBLE);
			tv_cancel.setOnClickListener(this);
			line_cancel.setVisibility(View.VISIBLE);
		}else{
			line.setVisibility(View.VISIBLE);
		}
		((TitleBar)findViewById(R.id.titlebar))
				.setLayout(
						model.status_text,
						new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								back();
							}
						});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			Intent cancelIntent = createIntent(CancelMyOrderActivity.class);
			cancelIntent.putExtra("id", model.id);
			cancelIntent.putExtra("type", CancelMyOrderActivity.TYPE_GUADAN);
			startActivityForResult(cancelIntent, 0);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// The cancel screen returns its text under "obj". The new status is applied locally,
			// not reloaded.
			model.message = data.getStringExtra("obj");
			model.status = 0;
			model.status_text = "用户取消";
			model.status_date = DateUtil.getCurrDefaultTime();
			isChangeStatus = true;
			setViewData();
		}
	}

	@Override
	protected void back() {
		// A result is sent when the status changed here or the item was unread on entry, so the
		// list can update that row.
		if (isChangeStatus ||model.is_read ==0) {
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes through back() so the result is set. super.onKeyDown is not
			// reached for it.
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
