/*
 * Base for the app's pages. onCreate registers the page with CXApplication and then calls the four
 * abstract hooks in a fixed order: layout, view lookup, listeners, then data, so the views exist
 * before listeners and data use them. It also provides a shared progress dialog, a default refresh
 * for network result codes, a login check and back navigation, and onDestroy removes the page from
 * the list.
 */
package com.cx.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.cx.customer.CXApplication;
import com.cx.customer.R;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.CommonProgressDialog;

public abstract class BaseActivity extends FragmentActivity implements
		ApiCenter.ResultCallback {

	/**
	 * Created on first use and reused afterwards; it is shown through the managed dialog id
	 * DIALOGPROGRESS.
	 */
	private CommonProgressDialog mProgressDialog;
	private static final int DIALOGPROGRESS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CXApplication.getInstance().addActivity(this);

		setContentView();
		findViews();
		setEvents();
		initDatas();
	}

	public abstract void setContentView();

	public abstract void findViews();

	public abstract void setEvents();

	protected abstract void initDatas();

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return (T) super.findViewById(id);
	}

	public void showProgressDialog() {
		showProgressDialog(true);
	}

	public void showProgressDialog(String title) {
		showProgressDialog(title, true);
	}

	public void showProgressDialog(boolean cancelable) {
		showProgressDialog(null, cancelable);
	}

	/**
	 * A null or empty title falls back to the please_wait string. cancelable applies both to the
	 * back key and to touches outside the dialog.
	 */
	public void showProgressDialog(String title, boolean cancelable) {
		if (mProgressDialog == null) {
			mProgressDialog = new CommonProgressDialog(this);
		}
		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.please_wait);
		}
		mProgressDialog.setCanceledOnTouchOutside(cancelable);
		mProgressDialog.setCancelable(cancelable);
		mProgressDialog.setMessage(title);
		// The first showDialog for this id calls onCreateDialog, which returns mProgressDialog.
		showDialog(DIALOGPROGRESS);
	}

	protected void removeProgressDialog() {
		// removeDialog dismisses the managed dialog and forgets it, so the next show calls
		// onCreateDialog again and gets the same mProgressDialog.
		removeDialog(DIALOGPROGRESS);
	}

	public boolean isProgressDiloagShow() {
		return (mProgressDialog != null) && mProgressDialog.isShowing();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOGPROGRESS:
			dialog = mProgressDialog;
			break;
		}
		return dialog;
	}

	protected Intent createIntent(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		return intent;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CXApplication.getInstance().removeActivity(this);
	}

	protected void back() {
		// 退到上一层界面
		finish();
	}

	/**
	 * Subclasses call this first. It always closes the progress dialog and shows a toast for no
	 * network or a request error; success is left to the subclass.
	 */
	@Override
	public void refresh(int result, int cmd, Object obj) {
		removeProgressDialog();
		if (result == ApiCenter.RESULT_NO_NETWORK) {
			ToastUtil.showToast(getString(R.string.no_network));
		} else if (result == ApiCenter.RESULT_ERROR) {
			ToastUtil.showToast(getString(R.string.net_error));
		}
	}

	/**
	 * A return of true means the login page was opened and the caller should stop.
	 */
	public boolean isNeedLogin() {
		if (TextUtils.isEmpty(Contants.getToken())) {
			startActivity(createIntent(LoginActivity.class));
			return true;
		} else {
			return false;
		}
	}

	public void startPreAct() {
		// Fewer than two open pages means this one is the last, so MainActivity is opened before
		// it closes.
		if (CXApplication.getInstance().getActivities().size() < 2) {
			startActivity(createIntent(MainActivity.class));
		}
	}

}
