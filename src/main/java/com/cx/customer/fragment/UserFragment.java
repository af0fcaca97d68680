package com.cx.customer.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cx.customer.R;
import com.cx.customer.activity.KaishiListActivity;
import com.cx.customer.activity.LoginActivity;
import com.cx.customer.activity.my.FeedbackActivity;
import com.cx.customer.activity.my.MessageCenterActivity;
import com.cx.customer.activity.my.MyActionActivity;
import com.cx.customer.activity.my.MyCareActivity;
import com.cx.customer.activity.my.MyGuadanActivity;
import com.cx.customer.activity.my.MyJiachiActivity;
import com.cx.customer.activity.my.MyMeetMasterActivity;
import com.cx.customer.activity.my.MySuzhaiActivity;
import com.cx.customer.activity.my.SettingActivity;
import com.cx.customer.activity.profile.ProfileActivity;
import com.cx.customer.common.Contants;
import com.cx.customer.common.ExtraUtil;
import com.cx.customer.util.NewMessageManager;
import com.cx.customer.view.transformations.CropCircleTransformation;

@SuppressLint("InflateParams")
public class UserFragment extends BaseFragment implements View.OnClickListener {

	private Button btn_login;
	private TextView tv_name;
	private ImageView iv_icon;

	private View meetPointView;
	private View jiachiPointView;
	private View guadanPointView;
	private View suzhaiPointView;
	private View actionPointView;
	private View askPointView;
	private View messagePointView;

	BroadcastReceiver mBroadcastReceive = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (UserFragment.this.isVisible() && !TextUtils.isEmpty(action) && action.equals(ExtraUtil.ACTION_NEW_MSG_CHANGE)) {
				refreshPoint();
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ExtraUtil.ACTION_NEW_MSG_CHANGE);
		getActivity().registerReceiver(mBroadcastReceive, mFilter);
	}

	@Override
	public void onCreateView(LayoutInflater inflater) {
		currentView = inflater.inflate(R.layout.fragment_user, null);
	}

	@Override
	public void findViews() {
		btn_login = (Button) findView(R.id.btn_login);
		tv_name = (TextView) findView(R.id.tv_name);
		iv_icon = (ImageView) findView(R.id.iv_icon);

		meetPointView = findView(R.id.meetPointView);
		jiachiPointView = findView(R.id.jiachiPointView);
		askPointView = findView(R.id.askPointView);
		guadanPointView = findView(R.id.guadanPointView);
		suzhaiPointView = findView(R.id.suzhaiPointView);
		actionPointView = findView(R.id.actionPointView);
		messagePointView = findView(R.id.messagePointView);
	}

	@Override
	protected void initDatas() {
	}

	@Override
	public void setEvents() {
		btn_login.setOnClickListener(this);
		findView(R.id.settingLayout).setOnClickListener(this);
		findView(R.id.orderMasterLayout).setOnClickListener(this);
		findView(R.id.jcLayout).setOnClickListener(this);
		findView(R.id.guadanLayout).setOnClickListener(this);
		findView(R.id.szLayout).setOnClickListener(this);
		findView(R.id.actionLayout).setOnClickListener(this);
		findView(R.id.careLayout).setOnClickListener(this);
		findView(R.id.msgCenterLayout).setOnClickListener(this);
		findView(R.id.feedbackLayout).setOnClickListener(this);
		findView(R.id.askLayout).setOnClickListener(this);

		iv_icon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_icon:
			Contants.setTempUserLoginModel();
			startActivity(false, ProfileActivity.class);
			break;
		case R.id.careLayout:
			startActivity(true, MyCareActivity.class);
			break;
		case R.id.askLayout:
			startActivity(true, KaishiListActivity.class);
			break;		
		case R.id.settingLayout:
			startActivity(false, SettingActivity.class);
			break;
		case R.id.btn_login:
			startActivity(false, LoginActivity.class);
			break;
		case R.id.orderMasterLayout:
			startActivity(true, MyMeetMasterActivity.class);
			break;
		case R.id.jcLayout:
			startActivity(true, MyJiachiActivity.class);
			break;
		case R.id.guadanLayout:
			startActivity(true, MyGuadanActivity.class);
			break;
		case R.id.szLayout:
			startActivity(true, MySuzhaiActivity.class);
			break;
		case R.id.actionLayout:
			startActivity(true, MyActionActivity.class);
			break;
		case R.id.msgCenterLayout:
			startActivity(false, MessageCenterActivity.class);
			break;
		case R.id.feedbackLayout:
			startActivity(true, FeedbackActivity.class);
			break;

		default:
			break;
		}
	}

	private void startActivity(boolean isNeedLogin, Class<?> cls) {
		if (!isNeedLogin || !isNeedLogin()) {
			startActivity(new Intent(getActivity(), cls));
		}
	}

	/**
	 * 刷新用户信息
	 */
	private void changUserData() {
		if (TextUtils.isEmpty(Contants.getToken())) {
			btn_login.setVisibility(View.VISIBLE);
			tv_name.setVisibility(View.GONE);
			iv_icon.setImageResource(R.drawable.default_usericon_210);
			iv_icon.setEnabled(false);
		} else {
			iv_icon.setEnabled(true);
			btn_login.setVisibility(View.GONE);
			tv_name.setVisibility(View.VISIBLE);
			tv_name.setText(Contants.getLoginUser().nickname == null ? "" : Contants.getLoginUser().nickname);
			if (!TextUtils.isEmpty(Contants.getLoginUser().headpic)) {
				Glide.with(getActivity()).load(Contants.getLoginUser().headpic)
						.bitmapTransform(new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool())).error(R.drawable.default_usericon_210)
						.into(iv_icon);
			}
		}
	}

	public void onResume() {
		super.onResume();
		changUserData();
		refreshPoint();
	}

	public void onDestroy() {
		super.onDestroy();
		try {
			getActivity().unregisterReceiver(mBroadcastReceive);
		} catch (Exception e) {
		}
	}
	
	public void refreshPoint() {
		if (NewMessageManager.getInstance().getValue(7) > 0) {
			askPointView.setVisibility(View.VISIBLE);
		} else {
			askPointView.setVisibility(View.INVISIBLE);
		}
		if (NewMessageManager.getInstance().getValue(1) > 0) {
			meetPointView.setVisibility(View.VISIBLE);
		} else {
			meetPointView.setVisibility(View.INVISIBLE);
		}
		if (NewMessageManager.getInstance().getValue(2) > 0) {
			jiachiPointView.setVisibility(View.VISIBLE);
		} else {
			jiachiPointView.setVisibility(View.INVISIBLE);
		}
		if (NewMessageManager.getInstance().getValue(4) > 0) {
			guadanPointView.setVisibility(View.VISIBLE);
		} else {
			guadanPointView.setVisibility(View.INVISIBLE);
		}
		if (NewMessageManager.getInstance().getValue(3) > 0) {
			suzhaiPointView.setVisibility(View.VISIBLE);
		} else {
			suzhaiPointView.setVisibility(View.INVISIBLE);
		}
		if (NewMessageManager.getInstance().getValue(5) > 0) {
			actionPointView.setVisibility(View.VISIBLE);
		} else {
			actionPointView.setVisibility(View.INVISIBLE);
		}
		if (NewMessageManager.getInstance().getValue(6) > 0) {
			messagePointView.setVisibility(View.VISIBLE);
		} else {
			messagePointView.setVisibility(View.INVISIBLE);
		}
	}
}
