/*
 * Lists questions with the master's latest reply beneath each answered one, plus the time of the
 * newest entry.
 */
package com.cx.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cx.customer.R;
import com.cx.customer.model.response.QuestionListResponse.QuestionModel;
import com.cx.customer.util.ViewHolder;

/**
 * 问答列表-大师列表
 */
public class KaishiMasterAdapter extends ArrayAdapter<QuestionModel> {
	private Context mContext;

	public KaishiMasterAdapter(Context context) {
		super(context, 0);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_kaishi_master_item, null);
		}
		QuestionModel model = getItem(position);
		View masterLayout = ViewHolder.get(convertView, R.id.masterLayout);
		//问题
		ViewHolder.setText(convertView, R.id.tv_question, model.question.content);
		// Hidden on each bind so a recycled row never keeps an earlier question's reply; it is
		// shown again only for answered questions.
		masterLayout.setVisibility(View.GONE);
		
		// Starts as the question time and is replaced by the reply time when a reply is shown.
		String time = model.question.created_time;
		//大师回答
		if(model.qinfo.is_replied == 1 && model.last_answer != null){
			masterLayout.setVisibility(View.VISIBLE);
			ViewHolder.setText(convertView, R.id.tv_master_relay, model.last_answer.reply_content);
			time = model.last_answer.reply_time;
		}
		
		//问答时间
		ViewHolder.setText(convertView, R.id.tv_time, time);
		
		return convertView;
	}
}
