/*
 * A full-width popup that lists OrderStatusModel entries, highlights the chosen one and reports a
 * new choice to a SelectPopLinstener. Both constructors go through initView, which inflates
 * pop_layout, sets the size, focus, animation and translucent background, and fills MyPopAdapter
 * with the list. The last list entry is treated as a footer: the adapter draws it without text,
 * showing delLayout, and tapping it only closes the popup. currPosition is shared by the click
 * handler, which updates it, and the adapter, which reads it to colour the selected row.
 */
package com.cx.customer.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.model.OrderStatusModel;
import com.cx.customer.util.ViewHolder;

import java.util.List;

public class SelectPopupWindow extends PopupWindow {
	private View view;
	private Context mContext;
	private MyPopAdapter mAdapter;
	private ListView listView;
	/**
	 * Adapter index of the highlighted row, and the one the click handler compares taps against.
	 */
	private int currPosition = 0;

	public SelectPopupWindow(Activity context, List<OrderStatusModel> lists, int currentPosition, final SelectPopLinstener clickLinstener) {
		super(context);
		initView(context, lists, currentPosition, clickLinstener);

	}

	public SelectPopupWindow(Activity context, List<OrderStatusModel> lists, final SelectPopLinstener clickLinstener) {
		super(context);
		initView(context, lists, 0, clickLinstener);
	}

	public void initView(Activity context, List<OrderStatusModel> lists, int currentPosition, final SelectPopLinstener clickLinstener) {
		mContext = context;
		currPosition = currentPosition;
		view = LayoutInflater.from(context).inflate(R.layout.pop_layout, null);
		// 设置SelectPopupWindow的View
		this.setContentView(view);
		// 设置SelectPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		this.setAnimationStyle(R.style.MyDialogStyleBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		view.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP) {
					// The touch y is compared with the top of the pop_layout child, so a finger
					// lifted in the area above that panel closes the popup. Returning true
					// consumes every touch that reaches the root view.
					int height = view.findViewById(R.id.pop_layout).getTop();
					int y = (int) event.getY();
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

		listView = (ListView) view.findViewById(R.id.listView);
		mAdapter = new MyPopAdapter(context);
		listView.setAdapter(mAdapter);
		mAdapter.addAll(lists);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For example, with four entries, positions 0 to 2 are choices and position 3 is
				// the footer.
				if (position == mAdapter.getCount() - 1) {
					dismiss();
				} else {
					// Tapping the row that is already selected only closes the popup. The listener
					// hears only about changes.
					if (currPosition != position) {
						currPosition = position;
						// The rows are redrawn so the highlight moves to the new position before
						// the popup closes.
						mAdapter.notifyDataSetChanged();
						if (clickLinstener != null) {
							clickLinstener.onItemClick(mAdapter.getItem(position));
						}
					}
					dismiss();
				}

			}
		});
	}

	/**
	 * Passed resource 0 because getView inflates adapter_pop_item itself instead of using the
	 * ArrayAdapter default.
	 */
	class MyPopAdapter extends ArrayAdapter<OrderStatusModel> {

		public MyPopAdapter(Context context) {
			super(context, 0);

		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so both branches below reset background, separators,
			// delLayout and text visibility to keep a row from showing stale state.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_pop_item, null);
			}
			OrderStatusModel model = getItem(position);
			TextView tv = ViewHolder.get(convertView, R.id.tv);
			if (position != getCount() - 1) {
				if (currPosition == position) {
					convertView.setBackgroundColor(mContext.getResources().getColor(R.color.sea_blue));
					tv.setTextColor(mContext.getResources().getColor(R.color.white));
				} else {
					tv.setTextColor(mContext.getResources().getColor(R.color.cx_black));
					convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				}
				ViewHolder.get(convertView, R.id.line).setVisibility(View.VISIBLE);
				ViewHolder.get(convertView, R.id.line2).setVisibility(View.GONE);
				ViewHolder.get(convertView, R.id.delLayout).setVisibility(View.GONE);
				tv.setVisibility(View.VISIBLE);
				tv.setText(model.value);
			} else {
				convertView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
				ViewHolder.get(convertView, R.id.line).setVisibility(View.GONE);
				ViewHolder.get(convertView, R.id.line2).setVisibility(View.VISIBLE);
				ViewHolder.get(convertView, R.id.delLayout).setVisibility(View.VISIBLE);
				tv.setVisibility(View.GONE);
			}

			// Row 0 hides both separators whichever branch ran, so in a one-entry list the footer
			// row shows neither.
			if (position == 0) {
				ViewHolder.get(convertView, R.id.line).setVisibility(View.GONE);
				ViewHolder.get(convertView, R.id.line2).setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	/**
	 * Receives the newly selected model, only when the selection changes to a different non-footer
	 * row.
	 */
	public interface SelectPopLinstener {
		public void onItemClick(OrderStatusModel orderStatusModel);
	}

}
