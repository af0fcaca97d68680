/*
 * Form for sending a blessing request to the master whose id comes in the intent. The typed text
 * is trimmed, empty text is rejected with a toast, and the rest is posted with the token and
 * master id. A status of 1 shows the server message and leaves the screen; other statuses show the
 * error text. A counter shows how many of the 20 characters remain.
 */
package com.cx.customer.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.response.StatusResponse;
import com.cx.customer.util.InputMethodUtil;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.TitleBar;

import java.util.HashMap;

/** 预约加持页 */
public class MasterOrderJiachiActivity extends BaseActivity {

	/**
	 * Character budget shown in the counter. The counter is computed as this value minus the text
	 * length.
	 */
	private static final int MAX_COUNT_SIZE = 20;
	private TitleBar titlebar;
	private TextView tv_count;
	private EditText et;
	private String masterId;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_jiachi);
	}

	@Override
	public void findViews() {
		titlebar = (TitleBar) findView(R.id.titlebar);
		tv_count = (TextView) findView(R.id.tv_count);
		et = (EditText) findView(R.id.et);
	}

	@Override
	protected void initDatas() {
		titlebar.setLayout(getString(R.string.order_jiachi), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is closed before leaving so that it does not stay open over the
				// previous screen.
				InputMethodUtil.closeKeybord(et);
				back();
			}
		}, getString(R.string.confirm), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				post();
			}
		});
		tv_count.setText("" + MAX_COUNT_SIZE);
		masterId = getIntent().getStringExtra("id");
		InputMethodUtil.openKeybord(et);
	}

	@Override
	public void setEvents() {
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Remaining count, for example 20 - 5 = 15 after five characters. Nothing here
				// stops it at zero.
				tv_count.setText("" + (MAX_COUNT_SIZE - s.length()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void post() {
		// Trimming means text made only of spaces counts as empty and is not sent.
		String content = et.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showToast("请输入加持内容");
			return;
		}
		// The progress dialog and keyboard are handled only after validation passes, so the
		// empty-text case returns with the keyboard still open.
		showProgressDialog();
		InputMethodUtil.closeKeybord(et);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Contants.getToken());
		params.put("master_id", masterId);
		params.put("title", content);
		ApiCenter.getInstance().executePost(Contants.HTTP_MASTER_JIACHI, params, StatusResponse.class, this);
	}

	@Override
	public void refresh(int result, int cmd, Object obj) {
		super.refresh(result, cmd, obj);
		// Only successful results are handled. An exception while reading the response is logged
		// and shown as a network error toast.
		if (result == ApiCenter.RESULT_SUCC) {
			try {
				StatusResponse response = (StatusResponse) obj;
				if (response.status == 1) {
					ToastUtil.showToast(response.info);
					if (response.status == 1) {
						back();
					}
				} else {
					if (!TextUtils.isEmpty(response.errors.info)) {
						ToastUtil.showToast(response.errors.info);
					}
				}
			} catch (Exception e) {
				LogManager.LogShow(e);
				ToastUtil.showToast(R.string.net_error);
			}
		}
	}
}
