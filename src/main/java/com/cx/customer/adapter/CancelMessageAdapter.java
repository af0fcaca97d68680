/*
 * Shows cancellation reasons as a single-choice list in which the row at currPosition gets a check
 * mark and sea-blue text.
 */
package com.cx.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.util.ViewHolder;

/**
 * 取消理由适配器
 */
public class CancelMessageAdapter extends ArrayAdapter<String> {
	private Context mContext;
	/**
	 * Index of the checked reason, set from outside; -1 matches no row, so nothing is checked.
	 */
	public int currPosition = -1;

	public CancelMessageAdapter(Context context) {
		super(context, 0);
		mContext = context;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_cancel_message_item, null);
		}
		TextView tv = (TextView) ViewHolder.get(convertView, R.id.tv);
		tv.setText(getItem(position));
		// Both branches set the text color and the check visibility because a recycled row may
		// still carry the previous row's checked look.
		if (currPosition == position) {
			ViewHolder.get(convertView, R.id.iv_checked).setVisibility(View.VISIBLE);
			tv.setTextColor(mContext.getResources().getColor(R.color.sea_blue));
		} else {
			tv.setTextColor(mContext.getResources().getColor(R.color.light));
			ViewHolder.get(convertView, R.id.iv_checked).setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
