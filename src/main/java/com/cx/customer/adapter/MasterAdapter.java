/*
 * Renders master list rows with name, temple, slogan, fan and meeting counts, and a rounded-corner
 * avatar loaded through Glide.
 */
package com.cx.customer.adapter;

import android.annotation.SuppressLint;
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
import com.cx.customer.model.response.MasterListResponse.MasterModel;
import com.cx.customer.util.ViewHolder;
import com.cx.customer.view.transformations.RoundedCornersTransformation;

public class MasterAdapter extends ArrayAdapter<MasterModel> {
	private Context context;
	private int img_radius;

	public MasterAdapter(Context context) {
		super(context, 0);
		this.context = context;
		// getDimension returns pixels as a float, and the cast truncates them, so 7.5 becomes 7.
		img_radius = (int) context.getResources().getDimension(R.dimen.img_radius);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			// Inflates with the parent's context; the stored context is used for Glide loads.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_master_item, null);
		}

		final MasterModel model = getItem(position);
		
		//大师法号
		ViewHolder.setText(convertView, R.id.tv_master, model.fahao);
		//所在供佛地点
		ViewHolder.setText(convertView, R.id.tv_temple, model.temple_name);
		//大师签名
		ViewHolder.setText(convertView, R.id.tv_des, model.slogan);
		//大师粉丝数
		ViewHolder.setText(convertView, R.id.tv_care_count, "" + model.fans_count);
		//大师见面数
		ViewHolder.setText(convertView, R.id.tv_meet_count, "" + model.meet_count);
		//大师头像
		ImageView icon = (ImageView) ViewHolder.get(convertView, R.id.icon);
		// Clearing first cancels any load still bound to the recycled view, so an earlier master's
		// avatar cannot land after the default is set.
		if (TextUtils.isEmpty(model.headpic)) {
			Glide.clear(icon);
			icon.setImageResource(R.drawable.ic_default_master);
		} else {
			BitmapPool pool = Glide.get(context).getBitmapPool();
			// The corner radius comes from the img_radius dimension, and the same master default
			// serves as both the placeholder and the error image.
			Glide.with(context).load(model.headpic)
					.bitmapTransform(new RoundedCornersTransformation(pool, img_radius, 0))
					.placeholder(R.drawable.ic_default_master)
					.error(R.drawable.ic_default_master)
					.into(icon);
		}

		return convertView;
	}
}
