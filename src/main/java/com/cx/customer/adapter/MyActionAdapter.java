/*
 * Renders the user's own activity rows: title, start time with address, capacity, status date,
 * temple, status text, unread dot and a rounded-corner cover. The status decides the text color
 * and the row background, and cancelled entries are greyed out as a whole.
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
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.cx.customer.R;
import com.cx.customer.common.Contants;
import com.cx.customer.model.response.MyActionListResponse.MyActionModel;
import com.cx.customer.util.ViewHolder;
import com.cx.customer.view.transformations.RoundedCornersTransformation;

public class MyActionAdapter extends ArrayAdapter<MyActionModel> {
	private Context mContext;
	private int img_radius;

	public MyActionAdapter(Context context) {
		super(context, 0);
		mContext = context;
		// Pixel radius from the img_radius dimension, truncated to int by the cast.
		img_radius = (int) context.getResources().getDimension(R.dimen.img_radius);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_action_item, null);
		}
		MyActionModel model = getItem(position);
		//供佛标题
		ViewHolder.setText(convertView, R.id.tv_title, model.title);
		//活动开启时间 + 地点
		ViewHolder.setText(convertView, R.id.tv_ordertime, model.start_time + " 至 " + model.address);
		//报名人数
		ViewHolder.setText(convertView, R.id.tv_person, "" + model.max_users);
		//供佛时间
		ViewHolder.setText(convertView, R.id.tv_time, model.status_date);
		//供佛地点
		ViewHolder.setText(convertView, R.id.tv_temple, model.temple_name);
		//供佛状态
		TextView tv_status = (TextView) ViewHolder.get(convertView, R.id.tv_status);
		tv_status.setText(model.status_text);
		
		View mainLayout = ViewHolder.get(convertView, R.id.mainLayout);
		// Statuses that Contants.isOrderCancel accepts get grey hint text on a grey background.
		// Other statuses keep a white background, with grey text at 0 or below and sea blue when
		// positive; e.g. 0 is grey and 3 is blue if neither counts as cancelled.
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
		// is_read 0 shows the unread dot; GONE removes its space for read entries.
		if(model.is_read == 0){
			pointView.setVisibility(View.VISIBLE);
		}else{
			pointView.setVisibility(View.GONE);
		}

		ImageView icon = (ImageView) ViewHolder.get(convertView, R.id.icon);

		// With no cover URL, any pending Glide load is cleared before the default action image is
		// set, so a recycled row cannot show an older cover.
		if (TextUtils.isEmpty(model.coverimage)) {
			Glide.clear(icon);
			icon.setImageResource(R.drawable.ic_default_action);
		} else {
			BitmapPool pool = Glide.get(mContext).getBitmapPool();
			Glide.with(mContext)
					.load(model.coverimage).bitmapTransform(new RoundedCornersTransformation(pool, img_radius, 0))
					.placeholder(R.drawable.ic_default_action)
					.error(R.drawable.ic_default_action)
					.into(icon);
		}
		
		return convertView;
	}
}
