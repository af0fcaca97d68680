/*
 * Renders each master meeting booking into a recycled row: schedule period, temple, master, status
 * date and status text coloured by the status code, an unread dot, and the master's avatar. The
 * avatar loads through Glide with rounded corners, or shows a default drawable when no URL is
 * given. Both branches of each check set the view state, so recycled rows carry nothing over from
 * a previous item.
 */
package com.cx.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cx.customer.R;
import com.cx.customer.common.Contants;
import com.cx.customer.model.response.MyMeetupListResponse;
import com.cx.customer.util.ViewHolder;
import com.cx.customer.view.transformations.RoundedCornersTransformation;

public class MyMeetMasterAdapter extends ArrayAdapter<MyMeetupListResponse.MyMeetupModel> {
	private Context mContext;
	private int img_radius;
	
	public MyMeetMasterAdapter(Context context) {
		super(context, 0);
		mContext = context;
		// The radius is converted to pixels once and reused for every row's avatar transform.
		img_radius = (int) context.getResources().getDimension(R.dimen.img_radius);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_meet_master_item, null);
		}
	
		MyMeetupListResponse.MyMeetupModel model = getItem(position);
	
		ViewHolder.setText(convertView, R.id.tv_odertime, model.schedule_period);
		ViewHolder.setText(convertView, R.id.tv_temple, model.temple_name);
		ViewHolder.setText(convertView, R.id.tv_master, model.master_name);
		ViewHolder.setText(convertView, R.id.tv_time, model.status_date);
		TextView tv_status = (TextView) ViewHolder.get(convertView, R.id.tv_status);
		tv_status.setText(model.status_text);
		View mainLayout = ViewHolder.get(convertView, R.id.mainLayout);
		// Cancelled bookings get grey text on a grey row. Otherwise a status of 0 or below gets
		// grey text and a positive status like 1 gets blue, both on a white row.
		if(Contants.isOrderCancel(model.status)){
			tv_status.setTextColor(mContext.getResources().getColor(R.color.gray_hint));
			mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.bg_gray));
		}else{
			if(model.status <= 0){
				tv_status.setTextColor(mContext.getResources().getColor(R.color.gray_hint));
			}else{
				tv_status.setTextColor(mContext.getResources().getColor(R.color.sea_blue));
			}
			mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.cx_white));
		}
		
		View pointView = ViewHolder.get(convertView, R.id.pointView);
		// An is_read of 0 shows the unread dot, and any other value hides it.
		if(model.is_read == 0){
			pointView.setVisibility(View.VISIBLE);
		}else{
			pointView.setVisibility(View.GONE);
		}

		ImageView icon = ViewHolder.get(convertView, R.id.icon);
		// With no avatar URL, Glide.clear cancels a pending load on this recycled view, so it
		// cannot replace the default image.
		if(TextUtils.isEmpty(model.master_headpic)){
			Glide.clear(icon);
			icon.setImageResource(R.drawable.ic_default_master);
		}else{
			Glide.with(mContext)
				.load(model.master_headpic)
				.bitmapTransform(new RoundedCornersTransformation(Glide.get(mContext).getBitmapPool(),img_radius,0))
				.placeholder(R.drawable.ic_default_master)
				.error(R.drawable.ic_default_master)
				.into(icon);
		}
		return convertView;
	}

}
