/*
 * Renders a question-and-answer thread from a list supplied through setData. Each AnswerModel is a
 * master reply when is_master_reply equals "1" and a user entry otherwise. getItemViewType makes
 * that choice for the layout, and getView asks it again to pick the avatar source and the click
 * behavior. Master avatars open MasterDetailActivity with type 1 and the master's id.
 */
package com.cx.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.cx.customer.R;
import com.cx.customer.activity.MasterDetailActivity;
import com.cx.customer.model.response.QuestionResponse.AnswerModel;
import com.cx.customer.util.ViewHolder;
import com.cx.customer.view.transformations.CropCircleTransformation;

import java.util.List;

public class KaishiAdapter extends BaseAdapter {
	private static final int VIEW_TYPE_USER = 0; //用户问题
	private static final int VIEW_TYPE_MASTER = 1; //大师的回答
	private List<AnswerModel> mList;
	private Context mContext;

	public KaishiAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Stores the list reference without notifying observers, so callers refresh the list view
	 * themselves.
	 */
	public void setData(List<AnswerModel> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty, so no row is requested.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		AnswerModel item = mList.get(position);
		if(item.is_master_reply.equals("1")){
			return VIEW_TYPE_MASTER;
		}else{
			return VIEW_TYPE_USER;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The user type (question) uses the right-side layout and the master type (reply) the
		// left-side one; recycling stays per type because getViewTypeCount returns 2.
		if(getItemViewType(position) == VIEW_TYPE_USER){
			if (null == convertView) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_jiachi_right_item, null);
			}
		}else{
			if (null == convertView) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_jiachi_left_item, null);
			}
			// Master rows hide their image and audio sections on every bind; this adapter fills
			// only the text, the time and the avatar.
			View imageLayout = ViewHolder.get(convertView, R.id.imageLayout);
			View audioLayout = ViewHolder.get(convertView, R.id.audioLayout);
			imageLayout.setVisibility(View.GONE);
			audioLayout.setVisibility(View.GONE);
		}
			
		final AnswerModel model = mList.get(position);
		//时间
		TextView tv_time = (TextView) ViewHolder.get(convertView, R.id.tv_time);
		// An empty reply time hides the time view instead of leaving blank space; the VISIBLE
		// branch restores it on recycled rows.
		if(TextUtils.isEmpty(model.reply.reply_time)){
			tv_time.setVisibility(View.GONE);
		}else{
			tv_time.setVisibility(View.VISIBLE);
			tv_time.setText(model.reply.reply_time);
		}
		
		//文本
		View tvLayout = ViewHolder.get(convertView, R.id.tvLayout);
		// Every bubble gets the same fixed width in pixels from the jiachi_content_max_w2
		// dimension.
		tvLayout.getLayoutParams().width = mContext.getResources().getDimensionPixelSize(R.dimen.jiachi_content_max_w2);
		ViewHolder.setText(convertView, R.id.tv_text, model.reply.reply_content);
		
		//头像
		String headpic = "";
		ImageView icon = (ImageView) ViewHolder.get(convertView, R.id.icon);
		int defaultIcon = R.drawable.default_usericon_120;
		if (getItemViewType(position) == VIEW_TYPE_USER) {
			headpic = model.user.user_headpic;
			// User avatars are not clickable; clearing the listener keeps the row from opening
			// anything.
			icon.setOnClickListener(null);
		}else{
			headpic = model.master.reply_master_headpic;
			defaultIcon = R.drawable.ic_default_circle_master_min;
			// The listener captures the final model, so each master row opens the details of its
			// own reply's master.
			icon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(mContext, MasterDetailActivity.class);
					mIntent.putExtra("type", 1);
					mIntent.putExtra("id", model.master.reply_master_id);
					mContext.startActivity(mIntent);
				}
			});
		}

		// An empty avatar URL shows the type's default icon directly; otherwise Glide crops the
		// image to a circle and shows the same default while loading or on error.
		if (TextUtils.isEmpty(headpic)) {
			icon.setImageResource(defaultIcon);
		} else {
			BitmapPool pool = Glide.get(mContext).getBitmapPool();
			Glide.with(mContext).load(headpic)
					.bitmapTransform(new CropCircleTransformation(pool))
					.placeholder(defaultIcon)
					.error(defaultIcon)
					.into(icon);
		}
		
		return convertView;
	}
}
