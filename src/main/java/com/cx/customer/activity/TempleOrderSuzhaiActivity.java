/*
 * Books places at a temple for one schedule date, one of three slots on that date, and a person
 * count, then posts the booking. The choices run in a chain: choosing a date in timeSelected
 * resets the slot and the count, checking a slot recomputes currMaxCount from that slot's
 * remaining places, and the add and remove views move currCount between 0 and currMaxCount. Shared
 * state lives in currentTimeModel, EATTYPE, currCount and currMaxCount. doHttp reads all of these
 * when the title bar's right button is pressed, and refresh re-enables that button and closes the
 * screen when the server returns status 1.
 */
package com.cx.customer.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.adapter.OrderSuzhaiTimeAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.response.StatusResponse;
import com.cx.customer.model.response.TempleSuzhaiServiceResponse.TempleSuzhaiServiceModel;
import com.cx.customer.model.response.TempleSuzhaiServiceResponse.TempleSuzhaiServiceTimeModel;
import com.cx.customer.util.MTJUtil;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.NoScrollListView;
import com.cx.customer.view.TitleBar;

import java.util.HashMap;

public class TempleOrderSuzhaiActivity extends TempleOrderBaseActivity
		implements OnClickListener {
	private TitleBar titlebar;
	private ImageView img_tri;
	private View line,line2,line3;
	private TextView tv_year;
	private ScrollView scrollView;
	private NoScrollListView listView;
	private OrderSuzhaiTimeAdapter mAdapter;
	private RadioGroup rdoGroup;
	private RadioButton rdo_zao, rdo_zhong, rdo_wan;
	private View v_zao, v_zhong, v_wan;
	/**
	 * MaxCount caps one booking at 5 persons; currMaxCount is the lower of that cap and the places
	 * left in the checked slot, e.g. totals 20 with 18 taken gives 2, while totals 20 with 10
	 * taken gives 10, capped to 5.
	 */
	private int MaxCount=5,currMaxCount=5;
	/**
	 * currCount is never clamped in code; it stays within 0..currMaxCount only because the add and
	 * remove views are disabled at the bounds.
	 */
	private int currCount=0;
	private ImageView iv_remove, iv_add;
	private View v_remove, v_add;
	private TextView tv_count,tv_temple_price,tv_des;
	private TempleSuzhaiServiceModel model;
	/**
	 * This stays null until a date with free places is chosen; the radio listener and doHttp both
	 * return early while it is null.
	 */
	private TempleSuzhaiServiceTimeModel currentTimeModel;
	private boolean isExpanded;
	/**
	 * Only the radio listener sets this; a cleared check leaves the previous value in place, but
	 * the count is also reset to 0, so doHttp refuses to send.
	 */
	private String EATTYPE="";

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_order_suzhai);
	}

	@Override
	public void findViews() {
		titlebar = (TitleBar) findView(R.id.titlebar);
		img_tri = (ImageView) findView(R.id.img_tri);
		line = findView(R.id.line);
		line2 = findView(R.id.line2);
		line3 = findView(R.id.line3);
		tv_year=(TextView) findView(R.id.tv_year);
		scrollView=(ScrollView) findView(R.id.scrollView);
		listView = (NoScrollListView) findView(R.id.listView);
		rdoGroup=(RadioGroup) findView(R.id.rdoGroup);
		rdo_zao=(RadioButton) findView(R.id.rdo_zao);
		rdo_zhong=(RadioButton) findView(R.id.rdo_zhong);
		rdo_wan=(RadioButton) findView(R.id.rdo_wan);

		v_zao = findView(R.id.v_zao);
		v_zhong = findView(R.id.v_zhong);
		v_wan = findView(R.id.v_wan);

		tv_count = (TextView) findView(R.id.tv_count);
		v_remove = findView(R.id.v_remove);
		v_add = findView(R.id.v_add);

		iv_remove = (ImageView) findView(R.id.iv_remove);
		iv_add = (ImageView) findView(R.id.iv_add);

		tv_temple_price = (TextView) findView(R.id.tv_temple_price);
		tv_des = (TextView) findView(R.id.tv_des);
	}

	@Override
	protected void initDatas() {
		// Everything starts disabled; timeSelected enables each slot that has free places once a
		// date is chosen.
		setAddDisenable(iv_add, v_add);
		setRemoveDisenable(iv_remove, v_remove);
		setRdoDisenable(rdo_zao, v_zao);
		setRdoDisenable(rdo_zhong, v_zhong);
		setRdoDisenable(rdo_wan, v_wan);
		// The service model arrives in the intent extra "obj", and every later step reads its
		// fields.
		model=(TempleSuzhaiServiceModel) getIntent().getSerializableExtra("obj");
		titlebar.setLayout(getString(R.string.order_vegetarian), null,getString(R.string.confirm), new OnClickListener() {
			@Override
			public void onClick(View v) {
				doHttp();
			}
		});
		// The ticket notice appears only for a positive price; otherwise the view is removed from
		// the layout.
		if(model.ticket_price>0) tv_temple_price.setText("注意："+model.templeName+"门票为"+model.ticket_price+"元");
		else tv_temple_price.setVisibility(View.GONE);
		tv_des.setText(model.service_intro);
		mAdapter = new OrderSuzhaiTimeAdapter(TempleOrderSuzhaiActivity.this);
		listView.setAdapter(mAdapter);
		int size=model.schedule_lists.size();
		// preselect the first date that still has free places
		for(int i=0;i<size;i++){
			TempleSuzhaiServiceTimeModel tm=model.schedule_lists.get(i);
			// A date counts as free while current is below totals, e.g. totals 30 with current 30
			// is skipped.
			if(tm.current<tm.totals){
				mAdapter.selectedPosition=i;
				currentTimeModel=tm;
				timeSelected();
				break;
			}
		}
		// selectedPosition is set before the rows are added, so the preselected row is already
		// marked when the list is filled.
		mAdapter.addAll(model.schedule_lists);
	}

	@Override
	public void setEvents() {
		findView(R.id.tv_back).setOnClickListener(this);
		findView(R.id.rel_date).setOnClickListener(this);
		findView(R.id.v_zao).setOnClickListener(this);
		findView(R.id.v_zhong).setOnClickListener(this);
		findView(R.id.v_wan).setOnClickListener(this);
		v_remove.setOnClickListener(this);
		v_add.setOnClickListener(this);
		rdoGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Without a chosen date there are no slot totals to read.
				if(currentTimeModel==null) return;
				// A cleared check delivers an id that matches no case, so the default branch
				// leaves EATTYPE and currMaxCount as they were.
				switch (checkedId) {
				case R.id.rdo_zao:
					EATTYPE="zao";
					currMaxCount=currentTimeModel.zao_totals-currentTimeModel.zao_current_totals;
					break;
				case R.id.rdo_zhong:
					EATTYPE="zhong";
					currMaxCount=currentTimeModel.zhong_totals-currentTimeModel.zhong_current_totals;
					break;
				case R.id.rdo_wan:
					EATTYPE="wan";
					currMaxCount=currentTimeModel.wan_totals-currentTimeModel.wan_current_totals;
					break;
				default:
					break;
				}
				// The count restarts at 0 on every slot change because each slot has its own
				// number of free places.
				tv_count.setText("0");
				currCount=0;
				setRemoveDisenable(iv_remove, v_remove);
				if(currMaxCount>MaxCount) currMaxCount=MaxCount;
				// Adding stays disabled when the slot has no place left.
				if(currMaxCount>0) setAddEnable(iv_add,v_add);
				else setAddDisenable(iv_add, v_add);
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				TempleSuzhaiServiceTimeModel item=mAdapter.getItem(position);
				// A row whose current equals totals is full, and tapping it does nothing.
				if(item.current!=item.totals){
					mAdapter.selectedPosition=position;
					currentTimeModel=mAdapter.getItem(position);
					// The list can only be tapped while it is expanded, so this toggle collapses
					// it after a choice.
					setDateViewVisible();
					timeSelected();
					// The adapter redraws so that the highlight follows the new selectedPosition.
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The slot wrapper views only forward to rdoGroup.check, so the radio listener does the
		// real work for both kinds of tap.
		switch (v.getId()) {
		case R.id.rel_date:
			setDateViewVisible();
			break;
		case R.id.v_zao:
			rdoGroup.check(R.id.rdo_zao);
			break;
		case R.id.v_zhong:
			rdoGroup.check(R.id.rdo_zhong);
			break;
		case R.id.v_wan:
			rdoGroup.check(R.id.rdo_wan);
			break;
		case R.id.v_remove:
			setPersonCount(-1);
			break;
		case R.id.v_add:
			setPersonCount(1);
			break;
		case R.id.tv_back:
			back();
			break;
		default:
			break;
		}
	}

	/**
	 * Disabling the wrapper view stops its click from reaching onClick, which is the only path
	 * here that checks the radio button.
	 */
	private void setRdoDisenable(RadioButton rdo, View parentView) {
		parentView.setEnabled(false);
		rdo.setTextColor(getResources().getColor(R.color.order_item_text_disenable));
		rdo.setBackgroundColor(getResources().getColor(R.color.item_disenable));
	}

	private void setRdoEnable(RadioButton rdo, View parentView) {
		parentView.setEnabled(true);
		rdo.setBackgroundResource(R.drawable.square_seablue_selector);
		rdo.setTextColor(getResources().getColorStateList(R.color.radiotext_grayhint_white_selector));
	}

	/**
	 * tri is +1 from the add view and -1 from the remove view. For example, with currMaxCount 2,
	 * going from 0 to 1 enables remove, and a second add to 2 disables add.
	 */
	private void setPersonCount(int tri) {
		currCount += tri;
		tv_count.setText(currCount + "");
		if(currCount==0) tv_count.setTextColor(getResources().getColor(R.color.gray_hint));
		else  tv_count.setTextColor(getResources().getColor(R.color.sea_blue));
		if (tri == -1) {
			if (currCount == 0) {
				setRemoveDisenable(iv_remove, v_remove);
			}
			setAddEnable(iv_add, v_add);
		} else {
			if(currCount == currMaxCount) {
				setAddDisenable(iv_add, v_add);
			}
			setRemoveEnable(iv_remove, v_remove);
		}
	}

	/**
	 * Expanding scrolls to the top so the date list is in view; collapsing restores the single
	 * divider and the down arrow.
	 */
	private void setDateViewVisible() {
		isExpanded = !isExpanded;
		if (isExpanded) {
			line.setVisibility(View.GONE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			img_tri.setImageResource(R.drawable.tri_up);
			scrollView.smoothScrollTo(0, 0);
		} else {
			line.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			img_tri.setImageResource(R.drawable.tri_down);
		}
	}

	/**
	 * Picking a date resets the count and clears the slot, and it disables add and remove until a
	 * slot is checked. Each slot is enabled only if its current total is below its totals.
	 */
	private void timeSelected(){
		tv_year.setText(currentTimeModel.date);
		tv_count.setText("0");
		currCount=0;
		rdoGroup.clearCheck();
		setAddDisenable(iv_add, v_add);
		setRemoveDisenable(iv_remove, v_remove);
		if(currentTimeModel.zao_current_totals<currentTimeModel.zao_totals){
			setRdoEnable(rdo_zao, v_zao);
		}else{
			setRdoDisenable(rdo_zao, v_zao);
		}
		if(currentTimeModel.zhong_current_totals<currentTimeModel.zhong_totals){
			setRdoEnable(rdo_zhong, v_zhong);
		}else{
			setRdoDisenable(rdo_zhong, v_zhong);
		}
		if(currentTimeModel.wan_current_totals<currentTimeModel.wan_totals){
			setRdoEnable(rdo_wan, v_wan);
		}else{
			setRdoDisenable(rdo_wan, v_wan);
		}
	}

	private void doHttp() {
		// Because a date is preselected in initDatas when one is free, this toast only shows when
		// every date was full.
		if(currentTimeModel==null){
			ToastUtil.showToast("请选择时间");
			return;
		}
		if (currCount == 0) {
			ToastUtil.showToast(R.string.set_suzhai_count);
		} else {
			MTJUtil.onEvent("Click_Temple_SZ_Confirm");
			showProgressDialog();
			// The confirm button stays disabled during the request so that repeated taps cannot
			// post twice; refresh turns it back on.
			titlebar.setRightEnable(false);
			HashMap<String, Object> params = new HashMap<>();
			params.put("token", Contants.getToken());
			params.put("id", model.templeId);
			params.put("date", currentTimeModel.date);
			params.put("type", EATTYPE);
			params.put("total", currCount);
			ApiCenter.getInstance().executePost(Contants.HTTP_TEMPLE_SUZHAI, params, StatusResponse.class, this);
		}
	}
	
	@Override
	public void refresh(int result, int cmd, Object obj) {
		// The button is re-enabled before the result is checked, so it works again after a failure
		// too.
		titlebar.setRightEnable(true);
		super.refresh(result, cmd, obj);
		if(result==ApiCenter.RESULT_SUCC){
			try {        
				StatusResponse response=(StatusResponse) obj;
				// Status 1 means the booking was accepted; its message is shown and the screen
				// closes. Any other status shows the server's error text when it is not empty.
				if(response.status==1){
					ToastUtil.showToast(response.info);
					if(response.status==1){
						back();
					}
				}else{
					if(!TextUtils.isEmpty(response.errors.info)) ToastUtil.showToast(response.errors.info);
				}
			} catch (Exception e) {
				LogManager.LogShow(e);
				ToastUtil.showToast(R.string.net_error);
			}
		}
	}
	
}
