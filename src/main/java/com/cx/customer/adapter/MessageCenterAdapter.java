/*
 * Renders message-center rows with the content, the creation time and a dot for unread messages.
 */
package com.cx.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cx.customer.R;
import com.cx.customer.model.response.MessageListResponse.MessageModel;
import com.cx.customer.util.ViewHolder;

public class MessageCenterAdapter extends ArrayAdapter<MessageModel> {
	private Context context;

	public MessageCenterAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when no recycled view is passed in; every field is rewritten on
		// each bind.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_messagecenter_item, null);
		}
		MessageModel model = getItem(position);
		ViewHolder.setText(convertView, R.id.tv_msg, model.content);
		ViewHolder.setText(convertView, R.id.tv_time, model.created_time);
		//未读标记
		View pointView = ViewHolder.get(convertView, R.id.pointView);
		// is_read 0 shows the dot; read messages use INVISIBLE, which keeps the dot's space so the
		// row text stays aligned.
		if(model.is_read == 0){
			pointView.setVisibility(View.VISIBLE);
		}else{
			pointView.setVisibility(View.INVISIBLE);
		}
		 
		return convertView;
	}
}
