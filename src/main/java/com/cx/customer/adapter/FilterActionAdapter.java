/*
 * Renders filter options from KeyValueModel items, with the selected one in bold sea blue and the
 * other rows in plain gray.
 */
package com.cx.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.model.KeyValueModel;
import com.cx.customer.util.ViewHolder;

/**
 * 筛选
 */
public class FilterActionAdapter extends ArrayAdapter<KeyValueModel> {
	private Context context;
	/**
	 * Starts at 0, so the first option is highlighted until setPosition changes it.
	 */
	private int selectedPosition = 0;

	public FilterActionAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	/**
	 * Only stores the index; the new highlight appears when rows are next bound by getView.
	 */
	public void setPosition(int position) {
		this.selectedPosition = position;
	}

	@SuppressLint({ "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_hot_item, null);
		}
		KeyValueModel model = getItem(position);
		TextView tv_name = (TextView)ViewHolder.get(convertView, R.id.tv_name);

		if (position == selectedPosition) {
			// Bold comes from the paint's fake-bold flag and is reset in the else branch so
			// recycled rows lose it.
			tv_name.getPaint().setFakeBoldText(true);// 加粗
			tv_name.setTextColor(context.getResources().getColor(R.color.sea_blue));
		} else {
			tv_name.getPaint().setFakeBoldText(false);
			tv_name.setTextColor(context.getResources().getColor(R.color.gray));
		}
		// An empty value leaves the row blank and hides its line with INVISIBLE, which keeps the
		// row's layout space.
		if(!TextUtils.isEmpty(model.value)){
			ViewHolder.get(convertView, R.id.line).setVisibility(View.VISIBLE);
			tv_name.setText(model.value);
		}else{
			ViewHolder.get(convertView, R.id.line).setVisibility(View.INVISIBLE);
			tv_name.setText("");
		}
		
		return convertView;
	}

}
