/*
 * Collects a start date, an end date, a meeting reason and two on/off choices, and posts them with
 * the token and master id. Each date field opens DateWheelActivity for a result. timeType records
 * which field asked, so onActivityResult writes the picked date into that field. jmLayout is the
 * submit control: postJM validates the input, disables jmLayout and posts, and refresh turns it
 * back on.
 */
package com.cx.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.response.StatusResponse;
import com.cx.customer.util.DateUtil;
import com.cx.customer.util.MTJUtil;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.TitleBar;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 预约师父
 */
public class MasterOrderMeetNewActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * The text shown is also the value sent; empty text means not set yet.
	 */
	private TextView tv_start_time;
	private TextView tv_end_time;
	//0：开始，1：结束
	private int timeType = 0;
	
	/**
	 * Flipped by guadanChoiceLayout and suzhaiChoiceLayout, and sent as "1" or "0".
	 */
	private boolean needGuadan;
	private boolean needSuzhai;
	private ImageView iv_guadan_check;
	private ImageView iv_suzhai_check;
	
	private EditText et_reason;
	private View jmLayout;
	
	/**
	 * Overwritten in initDatas by the "id" extra, which is null if the caller did not supply it.
	 */
	private String masterId = "";

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_master_order_meet_new);
	}

	@Override
	public void findViews() {
		tv_start_time = (TextView) findView(R.id.tv_start_time);
		tv_end_time = (TextView) findView(R.id.tv_end_time);
		
		iv_guadan_check = (ImageView) findView(R.id.iv_guadan_check);
		iv_suzhai_check = (ImageView) findView(R.id.iv_suzhai_check);
		et_reason = (EditText) findView(R.id.et_reason);
		jmLayout = findView(R.id.jmLayout);

	}

	@Override
	protected void initDatas() {
		masterId = getIntent().getStringExtra("id");
		TitleBar titlebar = (TitleBar) findViewById(R.id.titlebar);
		titlebar.setLayout("预约师父",new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	public void setEvents() {
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		findViewById(R.id.guadanChoiceLayout).setOnClickListener(this);
		findViewById(R.id.suzhaiChoiceLayout).setOnClickListener(this);
		jmLayout.setOnClickListener(this);
	}

	//确认并提交
	private void postJM(){
		// Checks run in order: start set, end set, start before end, reason filled. The first one
		// that fails shows a toast and returns, so no request is made.
		String startTime = tv_start_time.getText().toString().trim();
		if(TextUtils.isEmpty(startTime)){
			ToastUtil.showToast("请设置起始时间");
			return;
		}
		String endTime = tv_end_time.getText().toString().trim();
		if(TextUtils.isEmpty(endTime)){
			ToastUtil.showToast("请设置结束时间");
			return;
		}
		// Both dates are parsed with DateUtil.defaultDateFormat. Because of >=, the same day for
		// start and end is refused as well.
		if(DateUtil.getTime(DateUtil.defaultDateFormat,startTime)>=DateUtil.getTime(DateUtil.defaultDateFormat,endTime)){
			ToastUtil.showToast("结束时间不能小于起始时间");
			return;
		}
		String reason = et_reason.getText().toString().trim();
		if(TextUtils.isEmpty(reason)){
			ToastUtil.showToast("请填写见面理由");
			return;
		}
		
		// The event is logged only after every check has passed.
		MTJUtil.onEvent("Click_Master_Meet_Confirm");
		
		// Disabled until refresh runs, so repeated taps cannot post the form twice.
		jmLayout.setEnabled(false);
		showProgressDialog();
		
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("token", Contants.getToken());
		paramMap.put("master_id", masterId);
		paramMap.put("message", reason);
		paramMap.put("begin_time", startTime);
		paramMap.put("end_time", endTime);
		// Both choices are sent as strings, "1" when on and "0" when off.
		paramMap.put("need_suzhai",needSuzhai?"1":"0");
		paramMap.put("need_guadan",needGuadan?"1":"0");
		
		ApiCenter.getInstance().executePost(Contants.HTTP_MASTER_MEETUPFORM,
				paramMap, StatusResponse.class, this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jmLayout://预约面见
			postJM();
			break;
		case R.id.tv_start_time:
			chooseTime(0);
			break;
		case R.id.tv_end_time:
			chooseTime(1);
			break;
		case R.id.guadanChoiceLayout:
			// Each tap flips the flag and swaps the icon between ic_frame_choiced and
			// ic_frame_choice.
			needGuadan = !needGuadan;
			iv_guadan_check.setImageResource(needGuadan?R.drawable.ic_frame_choiced:R.drawable.ic_frame_choice);
			break;
		case R.id.suzhaiChoiceLayout:
			needSuzhai = !needSuzhai;
			iv_suzhai_check.setImageResource(needSuzhai?R.drawable.ic_frame_choiced:R.drawable.ic_frame_choice);
			break;
		default:
			break;
		}

	}
	
	/**
	 * 选择时间
	 * @param type 0：开始，1：结束
	 */
	private void chooseTime(int type){
		// The picker's result does not say which field asked, so the field is remembered here for
		// onActivityResult.
		timeType = type;
		
		// The end picker opens on the end date if it is set, otherwise on the start date. If both
		// are empty, it opens on today's date in defaultDateFormat.
		String curString = tv_start_time.getText().toString().trim();
		if(type==1){
			String string = tv_end_time.getText().toString().trim();
			if(!TextUtils.isEmpty(string)){
				curString = string;
			}
		}
		
		if(TextUtils.isEmpty(curString)){
			curString = DateUtil.defaultDateFormat.format(new Date());
		}
		
		Intent mIntent = new Intent(this, DateWheelActivity.class);
		mIntent.putExtra("showtitle", false);
		// Assumes the text is year-month-day split by "-", e.g. "2020-03-07" gives 2020, 2 and 6
		// (month and day are zero-based for the picker).
		String[] timeArr = curString.split("-");
		mIntent.putExtra("YEAR", Integer.parseInt(timeArr[0]));
		mIntent.putExtra("MONTH", Integer.parseInt(timeArr[1])-1);
		mIntent.putExtra("DAY", Integer.parseInt(timeArr[2])-1);
		// The allowed range is this year to next year: MIN_YEAR is endYear-1, which is the current
		// year.
		Calendar c=Calendar.getInstance(); 
		int year = c.get(Calendar.YEAR);
		//可选范围：今年到明年
        int endYear = year+1; 
        mIntent.putExtra("MAX_YEAR", endYear);
        mIntent.putExtra("MIN_YEAR", endYear-1);
		startActivityForResult(mIntent, DateWheelActivity.DATE_REQUESTCODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On cancel both fields are left as they were, and data is never read.
		if(resultCode==RESULT_CANCELED)
			return;
		if(requestCode == DateWheelActivity.DATE_REQUESTCODE){
			int year = data.getIntExtra("YEAR", 0);
			int month = data.getIntExtra("MONTH", 0);
			int day = data.getIntExtra("DAY", 0);
			// Month and day are padded to two digits, so 3 and 7 become "03" and "07". They are
			// used as the picker returns them, with no offset added here.
			String mm = month+"";
			if(month<10){
				mm = "0"+mm;
			}
			
			String dd = day+"";
			if(day<10){
				dd = "0"+dd;
			}
			
			String resultString = year+"-"+mm+"-"+dd;
			
			// Type 0 fills the start field; any other value fills the end field.
			if(timeType==0){
				tv_start_time.setText(resultString);
			}else{
				tv_end_time.setText(resultString);
			}
		}
	}
	
	@Override
	public void refresh(int result, int cmd, Object obj) {
		// Re-enabled before the result is checked, so the button works again after any outcome,
		// including a network failure.
		jmLayout.setEnabled(true);
		super.refresh(result, cmd, obj);
		if(result==ApiCenter.RESULT_SUCC){
			try{
				StatusResponse mStatusResponse = (StatusResponse) obj;
				// On success only a toast is shown and the screen stays open, unlike the confirm
				// flow in MasterOrderMeetActivity. A failed cast or a null errors field shows the
				// network error text.
				if(mStatusResponse.status==1){//成功
					ToastUtil.showToast(mStatusResponse.info);
				}else{
					ToastUtil.showToast(mStatusResponse.errors.info);
				}
			}catch (Exception e) {
				LogManager.LogShow(e);
				ToastUtil.showToast(R.string.net_error);
			}
		}
	}

}
