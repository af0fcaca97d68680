/*
 * Renders Jiachi list items in one of two modes fixed by the status given to the constructor.
 * Status 1 shows a one-line summary of the master's reply with the reply date; any other value
 * shows the request text and its date. Every row also shows the master's name and a circular
 * avatar loaded through Glide, falling back to a default drawable.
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
import com.cx.customer.model.response.MyJiachiListResponse;
import com.cx.customer.util.ViewHolder;
import com.cx.customer.view.transformations.CropCircleTransformation;

public class MyJiachiAdapter extends ArrayAdapter<MyJiachiListResponse.MyJiachiModel> {
	
	private Context mContext;
	/**
	 * Set once at construction, so every row of this adapter uses the same mode.
	 */
	private int status;
	
	public MyJiachiAdapter(Context context,int status) {
		super(context, 0);
		mContext = context;
		this.status = status;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_jiachi_item, null);
		}
	
		MyJiachiListResponse.MyJiachiModel model = getItem(position);
	
		ViewHolder.setText(convertView, R.id.tv_master, model.master_name);
		
		TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
		View replayLayout = ViewHolder.get(convertView, R.id.replayLayout);
		View ponitView = ViewHolder.get(convertView, R.id.pointView);

		if(status == 1){
			
			// In reply mode each item needs a non-null reply with a non-null type, because both
			// are read without checks.
			ViewHolder.setText(convertView, R.id.tv_time, model.reply.date);
			
			tv_content.setVisibility(View.GONE);
			replayLayout.setVisibility(View.VISIBLE);
			TextView tv_replay_content = ViewHolder.get(convertView, R.id.tv_replay_content);
			// The colour is reset to light first because the audio branch changes it and this row
			// may be recycled.
			tv_replay_content.setTextColor(mContext.getResources().getColor(R.color.light));
			// A text reply shows its own text and uses the dot for unread state.
			if(model.reply.type.equals("text")){
				tv_replay_content.setText(model.reply.text);
				if(model.is_read == 0){
					ponitView.setVisibility(View.VISIBLE);
				}else{
					ponitView.setVisibility(View.GONE);
				}
			}else if(model.reply.type.equals("audio")){
				// An audio reply marks unread state with red label text instead of the dot, and
				// grey once it has been read.
				ponitView.setVisibility(View.GONE);
				tv_replay_content.setText("[语音]");
				if(model.is_read == 0){
					tv_replay_content.setTextColor(mContext.getResources().getColor(R.color.cx_red));
				}else{
					tv_replay_content.setTextColor(mContext.getResources().getColor(R.color.gray));
				}
			}else if(model.reply.type.equals("image")){
				// An image reply shows the unread dot like a text reply.
				tv_replay_content.setText("[图片]");
				ponitView.setVisibility(model.is_read == 0 ? View.VISIBLE : View.GONE);
			}
		}else{
			// In request mode the reply area and dot are hidden and only the request content is
			// visible.
			ponitView.setVisibility(View.GONE);
			replayLayout.setVisibility(View.GONE);
			tv_content.setVisibility(View.VISIBLE);
			tv_content.setText(model.enchants_data);
			ViewHolder.setText(convertView, R.id.tv_time, model.enchants_date);
		}

		ImageView icon = ViewHolder.get(convertView, R.id.icon);
		// With no avatar URL, Glide.clear stops a pending load so the default circle image stays.
		if(TextUtils.isEmpty(model.master_headpic)){
			Glide.clear(icon);
			icon.setImageResource(R.drawable.ic_default_circle_master_min);
		}else{
			BitmapPool bitmapPool = Glide.get(mContext).getBitmapPool();
			Glide.with(mContext)
				.load(model.master_headpic)
				.bitmapTransform(new CropCircleTransformation(bitmapPool))
				.placeholder(R.drawable.ic_default_circle_master_min)
				.error(R.drawable.ic_default_circle_master_min)
				.into(icon);
		}
		
		return convertView;
	}

}
