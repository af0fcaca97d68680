/*
 * Lists the user's question threads, one row per QuestionModel. Each row shows either the master's
 * latest reply or the user's own question, with an unread dot and a circular avatar.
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
import com.cx.customer.model.response.QuestionListResponse.QuestionModel;
import com.cx.customer.util.ViewHolder;
import com.cx.customer.view.transformations.CropCircleTransformation;

public class KaishiListAdapter extends ArrayAdapter<QuestionModel> {
	private Context mContext;

	public KaishiListAdapter(Context context, int status) {
		super(context, 0);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_jiachi_item, null);
		}
		QuestionModel model = getItem(position);
		String name = "";
		String content = "";
		String time = "";
		String icon = "";
		int defaultIcon = R.drawable.default_usericon_120;
		// A reply is shown only when is_replied is 1 and last_answer is present; otherwise the
		// user's question is used, and with no user either, the row keeps empty strings and the
		// default user icon.
		if(model.qinfo.is_replied == 1 && model.last_answer != null){
			name = model.master.reply_master_name;
			icon = model.master.reply_master_headpic;
			time = model.last_answer.reply_time;
			content = model.last_answer.reply_content;
			defaultIcon = R.drawable.ic_default_circle_master_min;
		}else if(model.user != null){
			name = model.user.user_name;
			icon = model.user.user_headpic;
			time = model.question.created_time;
			content = model.question.content;
		}
		
		ViewHolder.setText(convertView, R.id.tv_master, name);
		ViewHolder.setText(convertView, R.id.tv_content, content);
		ViewHolder.setText(convertView, R.id.tv_time, time);
		
		View ponitView = ViewHolder.get(convertView, R.id.pointView);
		// is_read 0 marks an unread thread; GONE removes the dot's space for read threads.
		if(model.qinfo.is_read == 0){
			ponitView.setVisibility(View.VISIBLE);
		}else{
			ponitView.setVisibility(View.GONE);
		}

		ImageView iv = (ImageView) ViewHolder.get(convertView, R.id.icon);
		// The fallback is the master default icon for reply rows and the user default for question
		// rows, as chosen above.
		if (TextUtils.isEmpty(icon)) {
			iv.setImageResource(defaultIcon);
		} else {
			BitmapPool pool = Glide.get(mContext).getBitmapPool();
			Glide.with(mContext).load(icon)
					.bitmapTransform(new CropCircleTransformation(pool))
					.placeholder(defaultIcon)
					.error(defaultIcon)
					.into(iv);
		}
		
		return convertView;
	}
}
