/*
 * Renders each Guadan order into a recycled row: date, temple name, a headcount summary, a status
 * line coloured by its status code, an unread dot, and the temple cover loaded through Glide with
 * rounded corners. Each visual state is set in both branches of every check, so a recycled row
 * never keeps colours, visibility or images from an earlier item.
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
import com.cx.customer.model.response.MyGuadanListResponse;
import com.cx.customer.util.ViewHolder;
import com.cx.customer.view.transformations.RoundedCornersTransformation;

public class MyGuadanAdapter extends ArrayAdapter<MyGuadanListResponse.MyGuadanModel> {
	private Context mContext;
	private int img_radius;
	
	public MyGuadanAdapter(Context context) {
		super(context, 0);
		mContext = context;
		// The radius is converted to pixels once and shared by every row's rounded-corners
		// transform.
		img_radius = (int) context.getResources().getDimension(R.dimen.img_radius);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_suzhai_item, null);
		}
	
		MyGuadanListResponse.MyGuadanModel model = getItem(position);
	
		ViewHolder.setText(convertView, R.id.tv_odertime, model.date);
		// Each item needs a non-null temple_info, since both this name and the cover image below
		// read it without a check.
		ViewHolder.setText(convertView, R.id.tv_temple, model.temple_info.name);
		// The headcount text lists only non-zero totals. For example, 2 male and 3 female give
		// "男众2 女众3", 0 and 3 give "女众3", and both zero leave it empty.
		String peson = "";
		if(model.male_total>0){
			peson = "男众"+model.male_total+" ";
		}
		if(model.female_total>0){
			peson = peson+"女众"+model.female_total;
		}
		ViewHolder.setText(convertView, R.id.tv_person, peson);
		
		ViewHolder.setText(convertView, R.id.tv_time, model.status_date);
		TextView tv_status = (TextView) ViewHolder.get(convertView, R.id.tv_status);
		tv_status.setText(model.status_text);
		View mainLayout = ViewHolder.get(convertView, R.id.mainLayout);
		// Cancelled orders get grey text on a grey row. Otherwise a status of zero or below gets
		// grey text and a positive status gets blue, both on a white row.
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
		// With no cover URL, Glide.clear stops a pending load on this recycled view, so it cannot
		// overwrite the default temple image.
		if(TextUtils.isEmpty(model.temple_info.cover_image)){
			Glide.clear(icon);
			icon.setImageResource(R.drawable.ic_default_temple);
		}else{
			BitmapPool bitmapPool = Glide.get(mContext).getBitmapPool();
			Glide.with(mContext)
				.load(model.temple_info.cover_image)
				.bitmapTransform(new RoundedCornersTransformation(bitmapPool,img_radius,0))
				.placeholder(R.drawable.ic_default_temple)
				.error(R.drawable.ic_default_temple)
				.into(icon);
		}
		return convertView;
	}

}
