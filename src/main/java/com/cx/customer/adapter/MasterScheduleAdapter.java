/*
 * Shows a master's schedule slots as selectable rows. Full slots are greyed out, the slot at
 * selectedPosition is white on sea blue, and the rest are light text on white.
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
import com.cx.customer.model.response.MasterScheduleResponse.MasterScheduleModel;
import com.cx.customer.util.ViewHolder;

/**
 * @ClassName: MasterScheduleAdapter
 * @Description: 根据大师选择时间
 *
 */
public class MasterScheduleAdapter extends ArrayAdapter<MasterScheduleModel>{
	private Context mContext;
	/**
	 * Set by the caller; -1 matches no row, so nothing is selected.
	 */
	public int selectedPosition = -1;

	public MasterScheduleAdapter(Context context) {
		super(context, 0);
		mContext = context;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_master_schedule, null);
		}
		MasterScheduleModel model = getItem(position);
		View parentView = ViewHolder.get(convertView, R.id.parentView);
		TextView tv_date = (TextView) ViewHolder.get(convertView, R.id.tv_date);
		TextView tv_time = (TextView) ViewHolder.get(convertView, R.id.tv_time);
		// A slot is full once current_users reaches max_users; e.g. 10 of 10 is drawn disabled
		// even when it is the selected position, because this check comes before the selection
		// check.
		if(model.current_users >= model.max_users){
			tv_date.setTextColor(mContext.getResources().getColor(R.color.order_item_text_disenable));
			tv_time.setTextColor(mContext.getResources().getColor(R.color.order_item_text_disenable));
			parentView.setBackgroundColor(mContext.getResources().getColor(R.color.item_disenable));
		}else{
			// Each branch sets both text colors and the background, since a recycled row may carry
			// another state's colors.
			if(position == selectedPosition){
				tv_date.setTextColor(mContext.getResources().getColor(R.color.white));
				tv_time.setTextColor(mContext.getResources().getColor(R.color.white));
				parentView.setBackgroundColor(mContext.getResources().getColor(R.color.sea_blue));
			}else{
				tv_date.setTextColor(mContext.getResources().getColor(R.color.light));
				tv_time.setTextColor(mContext.getResources().getColor(R.color.light));
				parentView.setBackgroundColor(mContext.getResources().getColor(R.color.cx_white));
			}
		}
		
		// Date and period text are set in every state; only the colors depend on fullness and
		// selection.
		tv_date.setText(model.schedule_date);
		tv_time.setText(model.schedule_period);

		return convertView;
	}
}
