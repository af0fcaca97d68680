/*
 * Builds rows for the activity list with two row layouts. Items with a nonzero recommend_level get
 * the large-image layout, whose cover spans the screen width at a height derived in the
 * constructor. Other items get the normal layout with a rounded-corner cover. getItemViewType
 * drives both the inflation choice and the cover handling, and getViewTypeCount reports two types
 * so a recycled view always comes back with the matching layout.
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
import com.cx.customer.model.response.ActionListResponse.ActionModel;
import com.cx.customer.util.DisplayUtil;
import com.cx.customer.util.ViewHolder;
import com.cx.customer.view.transformations.RoundedCornersTransformation;

/**
 * @ClassName: ActionAdapter
 * @Description: 活动列表
 *
 */
public class ActionAdapter extends ArrayAdapter<ActionModel> {
	private static final int TYPE_NORMAL = 0;
	private static final int TYPE_RECOMMEND = 1;
	private static final int TYPE_TOTAL = 2;

	private Context context;
	/**
	 * Corner radius passed to the rounded-corner transformation for normal rows; it is fixed at 10
	 * here rather than read from a dimension.
	 */
	private int img_radius;// 圆角
	private int imageW;//满屏的时候
	private int fullImageHeight = 480;//满屏的时候图片的高
	
	public ActionAdapter(Context context) {
		super(context, 0);
		this.context = context;
		img_radius = 10;
		imageW = DisplayUtil.getScreenW(context.getApplicationContext());
		// Scales the ratio of 480 high at 1080 wide to the real screen width, replacing the
		// field's initial 480; e.g. a 720-pixel-wide screen gives 720 * 480 / 1080 = 320, and
		// multiplying before dividing keeps integer precision.
		fullImageHeight = imageW * 480 / 1080;
	}
	
	@Override
	public int getItemViewType(int position) {
		ActionModel item = getItem(position);
		if(item.recommend_level != 0){
			return TYPE_RECOMMEND;
		}
		return TYPE_NORMAL;
	}
	
	@Override
	public int getViewTypeCount() {
		return TYPE_TOTAL;
	}
	
	@SuppressLint({ "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A view is inflated only when none is recycled, which relies on the two view types
		// keeping normal and recommended layouts apart.
		if (null == convertView) {
			if(getItemViewType(position) == TYPE_NORMAL){
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_action_item, null);
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_action_item_max_image, null);
			}
		}
		ActionModel model = getItem(position);
		//标题
		ViewHolder.setText(convertView, R.id.tv_title, "" + model.title);
		//时间
		ViewHolder.setText(convertView, R.id.tv_time, model.start_time + "至" + model.end_time);
		//已报名人数 + 总共报名人数
		ViewHolder.setText(convertView, R.id.tv_person, model.current_users + "/" + model.max_users);
		//供佛地点
		ViewHolder.setText(convertView, R.id.tv_temple, model.temple_name);
		//所在地、省
		ViewHolder.setText(convertView, R.id.tv_addr, model.province);
		//活动封面
		ImageView imageView = (ImageView) ViewHolder.get(convertView, R.id.icon);
		if(getItemViewType(position) == TYPE_NORMAL){
			if (TextUtils.isEmpty(model.coverimage)) {
				// Clearing cancels any load still pending on this recycled ImageView, so a late
				// image from an earlier row cannot replace the default.
				Glide.clear(imageView);
				imageView.setImageResource(R.drawable.ic_default_action);
			} else {
				BitmapPool pool = Glide.get(context).getBitmapPool();
				Glide.with(context).load(model.coverimage)
				.bitmapTransform(new RoundedCornersTransformation(pool, img_radius, 0))
				.placeholder(R.drawable.ic_default_action)
				.error(R.drawable.ic_default_action)
				.into(imageView);
			}
		}else{
			// Set on every bind so the recommended cover keeps the derived height, e.g. 320 on a
			// 720-wide screen.
			imageView.getLayoutParams().height = fullImageHeight;
			if (TextUtils.isEmpty(model.coverimage)) {
				Glide.clear(imageView);
				imageView.setImageResource(R.drawable.ic_default_480);
			} else {
				Glide.with(context).load(model.coverimage)
				.placeholder(R.drawable.ic_default_480)
				.error(R.drawable.ic_default_480)
				.override(imageW, fullImageHeight)
				.centerCrop()
				.into(imageView);
			}
		}
		
		return convertView;
	}
}
