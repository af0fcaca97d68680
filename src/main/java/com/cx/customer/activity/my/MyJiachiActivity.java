package com.cx.customer.activity.my;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;

import com.cx.customer.R;
import com.cx.customer.activity.BaseTabActivity;
import com.cx.customer.fragment.MyJiachiFrament;
import com.cx.customer.view.TitleBar;

public class MyJiachiActivity extends BaseTabActivity{

	

	@Override
	public void setRadioButton(RadioButton rdo1, RadioButton rdo2) {
		rdo1.setText("已加持");
		rdo2.setText("未加持");
	}

	@Override
	public void setTitleBar(TitleBar titleBar) {
		titleBar.setLayout(
				getString(R.string.my_jiachi),
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						back();
					}
				});
	}

	@Override
	public void setFragment() {
		// The first tab ("已加持") gets 1 and the second ("未加持") gets 0.
		fragment1=MyJiachiFrament.newInstance(1);
		fragment2=MyJiachiFrament.newInstance(0);
	}
	/**
	 * Left empty on purpose. The back key is handled in onKeyDown through back(), which also
	 * starts the previous screen.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void back() {
		// The previous screen is started before this one closes.
		startPreAct();
		super.back();
	}
}
