/*
 * Binds each followed-master record into a recycled row: text fields are filled through ViewHolder
 * lookups, the cancel button hands that row's model to the CancelCareListener given at
 * construction, and the avatar loads through Glide with rounded corners. When the record has no
 * avatar URL, a default drawable is shown instead. The adapter is built with no backing items, so
 * rows exist only after items are added through ArrayAdapter.
 */
package com.cx.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.cx.customer.R;
import com.cx.customer.listener.CancelCareListener;
import com.cx.customer.model.response.MyCareListResponse;
import com.cx.customer.util.ViewHolder;
import com.cx.customer.view.transformations.RoundedCornersTransformation;

public class MyCareAdapter extends ArrayAdapter<MyCareListResponse.MyCareModel> {
	
	private Context mContext;
	private int img_radius;
	CancelCareListener mListener;
	
	public MyCareAdapter(Context context,CancelCareListener listener) {
		super(context, 0);
		mContext = context;
		mListener = listener;
		// The corner radius is read once in pixels and truncated to an int, then reused by every
		// row's rounded-corners transform.
		img_radius = (int) context.getResources().getDimension(R.dimen.img_radius);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_care_item, null);
		}
	
		final MyCareListResponse.MyCareModel model = getItem(position);
	
		ViewHolder.setText(convertView, R.id.tv_master, model.fahao);
		ViewHolder.setText(convertView, R.id.tv_temple, model.temple_name);
		ViewHolder.setText(convertView, R.id.tv_des, model.slogan);
		// The counts are numbers, so concatenating them with an empty string turns them into text
		// for setText.
		ViewHolder.setText(convertView, R.id.tv_care_count, ""+model.fans_count);
		ViewHolder.setText(convertView, R.id.tv_meet_count, ""+model.meet_count);
		
		// A fresh listener is attached on every bind, so a recycled row always cancels the model
		// it currently shows, which the final local above captures. A null listener makes the tap
		// do nothing.
		ViewHolder.get(convertView, R.id.tv_cancel_care).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener!=null){
					mListener.cancelCare(model);
				}
				
			}
		});
		
		ImageView icon = ViewHolder.get(convertView, R.id.icon);
		// With no avatar URL, Glide.clear cancels any load still pending on this recycled view
		// before the default is set, so a late result cannot replace it.
		if(TextUtils.isEmpty(model.headpic)){
			Glide.clear(icon);
			icon.setImageResource(R.drawable.ic_default_master);
		}else{
			BitmapPool bitmapPool = Glide.get(mContext).getBitmapPool();
			Glide.with(mContext)
				.load(model.headpic)
				.bitmapTransform(new RoundedCornersTransformation(bitmapPool,img_radius,0))
				.placeholder(R.drawable.ic_default_master)
				.error(R.drawable.ic_default_master)
				.into(icon);
		}
		return convertView;
	}

}
