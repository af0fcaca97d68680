/*
 * Lets the user cancel one of four kinds of booking by picking a preset reason from a
 * server-supplied list or typing their own, then posts that reason to the endpoint for the
 * booking's type. The intent supplies the id and type. initDatas issues a CMD_1 GET for the reason
 * list, cancelOrder issues a CMD_2 POST, and refresh handles both replies by checking cmd. The
 * adapter's currPosition and the text field are kept exclusive: picking an item clears the text,
 * typing clears the selection, and submit is enabled while either holds a reason. After a
 * successful cancel, the reason sent is returned to the caller.
 */
package com.cx.customer.activity.my;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.activity.BaseActivity;
import com.cx.customer.adapter.CancelMessageAdapter;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.LogManager;
import com.cx.customer.model.response.CancelMessageListResponse;
import com.cx.customer.model.response.StatusResponse;
import com.cx.customer.util.ToastUtil;
import com.cx.customer.view.NoScrollListView;
import com.cx.customer.view.TitleBar;

import java.util.HashMap;

public class CancelMyOrderActivity extends BaseActivity {

	/**
	 * Values for the "type" extra; each one picks a title in initDatas and, in cancelOrder, an
	 * endpoint and the parameter name the id is sent under.
	 */
	public static final int TYPE_MEETUP = 0;
	public static final int TYPE_GUADAN = 1;
	public static final int TYPE_SUZHAI = 2;
	public static final int TYPE_ACTION = 3;

	private NoScrollListView listView;
	private TextView tv_submit;
	private EditText et;
	private CancelMessageAdapter mAdapter;
	private String id;
	/**
	 * Also the fallback when the intent carries no "type" extra.
	 */
	private int type = TYPE_MEETUP;
	/**
	 * Keeps the reason actually sent, so refresh can hand it back to the caller once the POST
	 * succeeds.
	 */
	private String msg;

	@Override
	public void setContentView() {
		// Keeps the soft keyboard closed on entry, even though the screen has a text field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_cancel_meet_master);
	}

	@Override
	public void findViews() {
		listView = (NoScrollListView) findView(R.id.listView);
		tv_submit = (TextView) findView(R.id.tv_submit);
		et = (EditText) findView(R.id.et);
	}

	@Override
	protected void initDatas() {
		id = getIntent().getStringExtra("id");
		type = getIntent().getIntExtra("type", TYPE_MEETUP);
		// TYPE_MEETUP and any unknown type keep this generic cancel-order title.
		String title = getString(R.string.cancel_order);
		switch (type) {
		case TYPE_GUADAN:
			title = getString(R.string.cancel_guadan);
			break;
		case TYPE_SUZHAI:
			title = getString(R.string.cancel_suzhai);
			break;
		case TYPE_ACTION:
			title = getString(R.string.cancel_action);
			break;
		default:
			break;
		}
		((TitleBar) findViewById(R.id.titlebar)).setLayout(title);
		mAdapter = new CancelMessageAdapter(this);
		listView.setAdapter(mAdapter);
		showProgressDialog();
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("token", Contants.getToken());
		// CMD_1 tags this reason-list request so refresh can tell its reply apart from the CMD_2
		// cancel POST.
		ApiCenter.getInstance().executeGet(ApiCenter.CMD_1, Contants.HTTP_CALCEL_MESSAGE, paramMap,
				CancelMessageListResponse.class, this);
	}

	/**
	 * Changes the enabled state and the background drawable together, so the button's look matches
	 * whether it can be tapped.
	 */
	private void setSubmitEnable(boolean enable) {
		tv_submit.setEnabled(enable);
		if (enable) {
			tv_submit.setBackgroundResource(R.drawable.shape_seablue_corner_1);
		} else {
			tv_submit.setBackgroundResource(R.drawable.shape_grayhint_corner_1);
		}
	}

	@Override
	public void setEvents() {

		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any typed text counts as a reason, so it replaces a list selection and enables
				// submit. Emptying the text disables submit only when no item is selected.
				if (s.length() > 0) {
					if (mAdapter.currPosition > -1) {
						mAdapter.currPosition = -1;
						mAdapter.notifyDataSetChanged();
					}
					setSubmitEnable(true);
				} else {
					if (mAdapter.currPosition == -1) {
						setSubmitEnable(false);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelOrder();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Tapping a new item selects it and clears the typed text. Tapping the selected
				// item again deselects it, e.g. with item 2 selected, tapping 2 sets currPosition
				// to -1 and disables submit.
				if (mAdapter.currPosition != position) {
					mAdapter.currPosition = position;
					mAdapter.notifyDataSetChanged();
					// This fires onTextChanged with length 0, but currPosition is already set, so
					// the watcher leaves submit alone.
					et.setText("");
					setSubmitEnable(true);
				} else {
					mAdapter.currPosition = -1;
					mAdapter.notifyDataSetChanged();
					setSubmitEnable(false);
				}
			}
		});
	}

	private void cancelOrder() {
		msg = et.getText().toString().trim();
		// Trimming means whitespace-only input counts as empty, so with no selection a toast is
		// shown and nothing is sent.
		if (TextUtils.isEmpty(msg) && mAdapter.currPosition == -1) {
			ToastUtil.showToast(R.string.empty_cancel_order);
		} else {
			// Stays disabled until refresh gets the CMD_2 reply, which blocks repeated taps while
			// the POST is pending.
			setSubmitEnable(false);
			// A selected item takes priority over typed text, although the listeners keep the two
			// from both being set.
			if (mAdapter.currPosition != -1) {
				msg = mAdapter.getItem(mAdapter.currPosition);
			}
			showProgressDialog();
			String url = "";
			HashMap<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("message", msg);
			// Each type posts to its own endpoint and puts the id under a different key. An
			// unknown type leaves url empty and adds no id.
			switch (type) {
			case TYPE_MEETUP:
				url = Contants.HTTP_CALCEL_MEETUP;
				paramMap.put("meetup_id", id);
				break;
			case TYPE_GUADAN:
				url = Contants.HTTP_CALCEL_GUADAN;
				paramMap.put("guadan_id", id);
				break;
			case TYPE_SUZHAI:
				url = Contants.HTTP_CALCEL_SUZHAI;
				paramMap.put("suzhai_id", id);
				break;
			case TYPE_ACTION:
				url = Contants.HTTP_CALCEL_ACTION;
				paramMap.put("events_id", id);
				break;
			default:
				break;
			}
			// The token travels in the query string, while message and the id go in the POST body.
			ApiCenter.getInstance().executePost(ApiCenter.CMD_2, url + "?token=" + Contants.getToken(), paramMap,
					StatusResponse.class, this);
		}
	}

	@Override
	public void refresh(int result, int cmd, Object obj) {
		// Re-enabled for any CMD_2 reply, success or failure, so the user can try again.
		if (cmd == ApiCenter.CMD_2) {
			setSubmitEnable(true);
		}
		super.refresh(result, cmd, obj);
		try {
			if (result == ApiCenter.RESULT_SUCC) {
				if (cmd == ApiCenter.CMD_1) {
					CancelMessageListResponse response = (CancelMessageListResponse) obj;
					// The list container stays hidden unless the server returns at least one
					// reason.
					if (response.status == 1 && response.items.items.size() > 0) {
						findViewById(R.id.fl_listView).setVisibility(View.VISIBLE);
						mAdapter.addAll(response.items.items);
					}
				} else {
					StatusResponse response = (StatusResponse) obj;
					if (response.status == 1) {
						ToastUtil.showToast(response.info);
						// 刷新onActivityResult
						Intent intent = new Intent();
						intent.putExtra("obj", msg);// 取消原因
						// RESULT_OK with the reason under "obj" lets the caller update its own
						// copy of the cancelled booking.
						setResult(RESULT_OK, intent);
						back();
					} else {
						ToastUtil.showToast(response.errors.info);
					}
				}
			}
		} catch (Exception e) {
			// A bad cast or a missing items or errors object ends up here and is only logged.
			LogManager.LogShow(e);
		}
	}
}
