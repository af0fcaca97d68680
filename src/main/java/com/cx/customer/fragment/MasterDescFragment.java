package com.cx.customer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cx.customer.R;

public class MasterDescFragment extends BaseFragment {
	private TextView tv_master;
	private TextView tv_des;

	public static MasterDescFragment getInstance(String master,String des){
		MasterDescFragment fragment= new MasterDescFragment();
		Bundle bundle = new Bundle();
		bundle.putString("name", master);
		bundle.putString("des", des);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public void onCreateView(LayoutInflater inflate) {
		currentView = inflate.inflate(R.layout.fragment_master_desc, null);

	}

	@Override
	public void findViews() {
		tv_master = (TextView) findView(R.id.tv_master);
		tv_des = (TextView) findView(R.id.tv_des);
	}

	@Override
	public void setEvents() {

	}

	@Override
	protected void initDatas() {
		tv_master.setText(getArguments().getString("name")+"简介");
		tv_des.setText(getArguments().getString("des"));
	}


}
