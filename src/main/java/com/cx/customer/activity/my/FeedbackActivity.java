/*
 * Collects free-text feedback, plus an optional category picked from a popup, and posts both to
 * the feedback endpoint. The title bar's right button triggers postData, which disables that
 * button until refresh runs. refresh then shows either the server's info or its error text as a
 * toast. The category popup is built on first use and then reused, and its callback stores the
 * chosen model in typeModel for the next post.
 */
package com.cx.customer.activity.my;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.activity.BaseActivity;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.ExtraUtil;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.OrderStatusModel;
import com.cx.customer.model.response.StatusResponse;
import com.cx.customer.util.InputMethodUtil;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.SelectPopupWindow;
import com.cx.customer.view.TitleBar;

import java.util.HashMap;

public class FeedbackActivity extends BaseActivity {

	private EditText et;
	private TextView tv_type;
	private TitleBar titleBar;
	/**
	 * Null until a category is picked. After that, its key is sent as "type" and its value is
	 * shown in tv_type.
	 */
	private OrderStatusModel typeModel;
	private SelectPopupWindow mPopupWindow;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	public void findViews() {
		tv_type = (TextView) findView(R.id.tv_type);
		et = (EditText) findView(R.id.et);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
	}

	@Override
	protected void initDatas() {
		titleBar.setLayout(getString(R.string.feedback), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodUtil.closeKeybord(et);
				back();
			}
		}, getString(R.string.commit), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				postData();
			}
		});
		// The keyboard opens on the text field at start. The back, popup and submit paths each
		// close it again.
		InputMethodUtil.openKeybord(et);
	}

	@Override
	public void setEvents() {
		findViewById(R.id.typeLayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopWindow();
			}
		});
	}

	private void showPopWindow() {
		InputMethodUtil.closeKeybord(et);

		if (mPopupWindow == null) {
			// Built only once, so ExtraUtil.getFeedBackTypes() is read on the first open only;
			// later opens reuse the same window and list.
			mPopupWindow = new SelectPopupWindow(this, ExtraUtil.getFeedBackTypes(), -1,
					new SelectPopupWindow.SelectPopLinstener() {
						@Override
						public void onItemClick(OrderStatusModel mPopModel) {
							LogManager.LogShow("--" + mPopModel.key);
							typeModel = mPopModel;
							if (typeModel != null) {
								tv_type.setText(typeModel.value);
							}
						}
					});
		}
		mPopupWindow.showAtLocation(tv_type, Gravity.BOTTOM, 0, 0);
	}

	private void postData() {
		String feedback = et.getText().toString().trim();
		// Whitespace-only text is rejected with a toast. The category is optional and is left out
		// of the request when none was picked.
		if (TextUtils.isEmpty(feedback)) {
			ToastUtil.showToast(R.string.feedback_empty);
		} else {
			titleBar.setRightEnable(false);
			showProgressDialog();
			InputMethodUtil.closeKeybord(et);
			HashMap<String, Object> paramMap = new HashMap<String, Object>();
			if (typeModel != null)
				paramMap.put("type", typeModel.key);
			paramMap.put("message", feedback);
			ApiCenter.getInstance().executePost(
					Contants.HTTP_FEEDBACK + "?token=" + Contants.getToken(),
					paramMap, StatusResponse.class, this);
		}
	}

	@Override
	public void refresh(int result, int cmd, Object obj) {
		// The submit button is re-enabled for every reply, success or failure, before the base
		// handling runs.
		titleBar.setRightEnable(true);
		super.refresh(result, cmd, obj);
		if (result == ApiCenter.RESULT_SUCC) {
			// A failure reply with no errors object throws here and falls into the catch, which
			// shows the network-error toast.
			try {
				StatusResponse response = (StatusResponse) obj;
				if (response.status == 1) {
					ToastUtil.showToast(response.info);
				} else {
					ToastUtil.showToast(response.errors.info);
				}
			} catch (Exception e) {
				LogManager.LogShow(e);
				ToastUtil.showToast(R.string.net_error);
			}
		}
	}
}
